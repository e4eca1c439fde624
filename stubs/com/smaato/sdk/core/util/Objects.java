/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.core.util;

import com.smaato.sdk.core.util.fi.Consumer;

/** Checks of values. */
public final class Objects {

    private Objects() {
    }

    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Hands value to action unless it is null. */
    public static <T> void onNotNull(T value, Consumer<T> action) {
        if (value != null) {
            action.accept(value);
        }
    }
}
