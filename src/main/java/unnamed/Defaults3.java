/*
 * Null-to-default helpers that unbox a number or return the given fallback. The string,
 * collection, list and map variants all go through firstNonNull with an empty value.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Defaults3 {
    public static double doubleOrDefault(Double value, double defaultValue) {
        return value != null ? value.doubleValue() : defaultValue;
    }

    public static long longOrDefault(Long value, long defaultValue) {
        return value != null ? value.longValue() : defaultValue;
    }

    /**
     * Only null triggers the fallback; an empty string or an empty collection is returned as it
     * is.
     */
    public static <T> T firstNonNull(T value, T fallback) {
        return value == null ? fallback : value;
    }

    public static String stringOrEmpty(String str) {
        return firstNonNull(str, "");
    }

    /**
     * When the input is null the result is the shared immutable empty list, so a caller must not
     * add to what it gets back.
     */
    public static <T> Collection<T> collectionOrEmpty(Collection<T> collection) {
        return firstNonNull(collection, Collections.emptyList());
    }

    public static <T> List<T> listOrEmpty(List<T> list) {
        return firstNonNull(list, Collections.emptyList());
    }

    public static <K, V> Map<K, V> mapOrEmpty(Map<K, V> map) {
        return firstNonNull(map, Collections.emptyMap());
    }
}
