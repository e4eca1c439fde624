/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.core.util.fi;

/** Maps a value, which may be null, to another. */
public interface NullableFunction<T, R> {

    R apply(T value);
}
