package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * The app's own short-named collection helpers, called by its Kotlin-derived classes.
 */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    /** The shared empty list. */
    public static <T> List<T> k() {
        return Collections.emptyList();
    }

    /** A copy of the elements, in iteration order. */
    public static <T> List<T> K0(Iterable<? extends T> iterable) {
        ArrayList<T> list = new ArrayList<>();
        for (T element : iterable) {
            list.add(element);
        }
        return list;
    }

    /** The last element, or null when the list is empty. */
    public static <T> T o0(List<? extends T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Joins the elements into one string. Each set bit of mask (1: separator, 2: prefix,
     * 4: postfix, 8: limit, 16: truncated, 32: transform) means the caller left that argument
     * out, so its default (", ", "", "", no limit, "...", toString) is used.
     */
    public static <T> String k0(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform,
            int mask, Object unused) {
        return kotlin.collections.CollectionsKt.joinToString(iterable,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    /** Same as k0, under the default-argument bridge's name. */
    public static <T> String joinToString$default(Iterable<? extends T> iterable, CharSequence separator,
            CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated,
            Function1<? super T, ? extends CharSequence> transform, int mask, Object unused) {
        return k0(iterable, separator, prefix, postfix, limit, truncated, transform, mask, unused);
    }

    public static <T> List<T> listOf(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    public static <T> List<T> filterNotNull(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.filterNotNull(iterable);
    }

    public static <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
