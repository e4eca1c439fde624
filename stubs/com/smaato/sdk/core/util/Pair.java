/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.core.util;

/** Two values. */
public abstract class Pair<F, S> {

    public abstract F first();

    public abstract S second();
}
