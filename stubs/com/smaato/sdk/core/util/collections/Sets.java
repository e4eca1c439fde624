/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.core.util.collections;

import com.smaato.sdk.core.util.fi.Predicate;
import java.util.HashSet;
import java.util.Set;

/** Helpers for sets. */
public final class Sets {

    private Sets() {
    }

    /** A new set of the elements of set for which predicate holds. */
    public static <T> Set<T> retainToSet(Set<T> set, Predicate<T> predicate) {
        Set<T> result = new HashSet<>();
        for (T element : set) {
            if (predicate.test(element)) {
                result.add(element);
            }
        }
        return result;
    }
}
