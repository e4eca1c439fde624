/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.core.util.collections;

import com.smaato.sdk.core.util.fi.NullableFunction;
import java.util.AbstractList;
import java.util.List;

/** Helpers for lists. */
public final class Lists {

    private Lists() {
    }

    /** A read-only view of list that maps each element with function when it is read. */
    public static <T, R> List<R> mapLazy(List<T> list, NullableFunction<T, R> function) {
        return new AbstractList<R>() {
            @Override
            public R get(int index) {
                return function.apply(list.get(index));
            }

            @Override
            public int size() {
                return list.size();
            }
        };
    }
}
