/*
 * Supplies an identity NullableFunction that returns its argument unchanged, null included.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.NullableFunction;

public final class NullableFunctions {
    public static <T> NullableFunction<T, T> identity() {
        return value -> value;
    }
}
