/*
 * Fills in defaults for omitted arguments before calling builder.build: mask bit 1 clears
 * resolver, bit 2 takes the default scope, bit 4 the normal font style and bit 8 the default mode.
 * A non-null last argument is rejected with an exception.
 */
package unnamed;

public final class ResolveHelper {

    public static ValueSource resolve(Resolver.Builder builder, Resolver resolver, Scope scope, int i,
                                      int i2, int i4, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resolve-DPcqOEQ");
        }
        if ((i4 & 1) != 0) {
            resolver = null;
        }
        if ((i4 & 2) != 0) {
            scope = Scope.Companion.getDefault();
        }
        if ((i4 & 4) != 0) {
            i = FontStyle.Companion.getNormal();
        }
        if ((i4 & 8) != 0) {
            i2 = Mode.Companion.getDefault();
        }
        return builder.build(resolver, scope, i, i2);
    }
}
