/*
 * Extension-style Kotlin helper that converts a declared Variance into the TypeVariance constant
 * used by the type model; for example, IN_VARIANCE becomes IN.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance;

public final class TypeVarianceKt {
    /**
     * Maps each Variance one-to-one to a TypeVariance constant. An unmapped value throws
     * NoWhenBranchMatchedException.
     */
    public static final TypeVariance toProjection(Variance variance) {
        // The receiver is checked under the name <this>, so a null variance throws before the
        // switch runs.
        Intrinsics.checkNotNullParameter(variance, "<this>");
        TypeVariance result;
        switch (variance) {
            case INVARIANT:
                result = TypeVariance.INV;
                break;
            case IN_VARIANCE:
                result = TypeVariance.IN;
                break;
            case OUT_VARIANCE:
                result = TypeVariance.OUT;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return result;
    }
}
