/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.core.util;

/** Takes one double. */
public interface DoubleConsumer {

    void accept(double value);

    /** This consumer, then after, for each value. */
    default DoubleConsumer andThen(DoubleConsumer after) {
        Objects.requireNonNull(after);
        return value -> {
            accept(value);
            after.accept(value);
        };
    }
}
