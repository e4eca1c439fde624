package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null and equality checks that compiled Kotlin code calls, handed on to Kotlin's own Intrinsics.
 */
public final class iu4 {
    private iu4() {
    }

    /** Null-safe equality. */
    public static boolean c(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Throws NullPointerException when value is null. */
    public static void d(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Checks that an expression known to be non-null is so; expression names it in the error. */
    public static void f(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Checks a non-null parameter; paramName names it in the error. */
    public static void g(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
