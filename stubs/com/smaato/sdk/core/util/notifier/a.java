/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.core.util.notifier;

/** Holds a value that changes. */
public class a<T> {

    private volatile T value;

    public a(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void newValue(T newValue) {
        this.value = newValue;
    }
}
