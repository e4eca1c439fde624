/*
 * Null-aware helpers for comparing, hashing, checking equality and rejecting null values.
 */
package unnamed;

import java.util.Arrays;

public final class ObjectUtils {
    /**
     * A true z sorts nulls last. For example, comparing null with "a" gives 1 when z is true and
     * -1 when z is false. The identity check also returns 0 when both are null.
     */
    public static <T extends Comparable<? super T>> int compareNullable(T t, T t2, boolean z) {
        if (t == t2) {
            return 0;
        }
        if (t == null) {
            return z ? 1 : -1;
        }
        if (t2 == null) {
            return z ? -1 : 1;
        }
        return t.compareTo(t2);
    }

    public static int hashAll(Object... objArr) {
        return Arrays.hashCode(objArr);
    }

    public static boolean equalsNullSafe(Object obj, Object obj2) {
        // Two nulls count as equal. Otherwise the result follows the first argument's equals
        // method.
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static <T> T requireNonNull(T t) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException();
    }

    public static <T> T requireNonNullMessage(T t, String str) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException(str);
    }
}
