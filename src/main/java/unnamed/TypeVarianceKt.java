package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.jvm.internal.impl.types.Variance;

public final class TypeVarianceKt {
    /**
     * Maps each Variance one-to-one to a nub constant. An unmapped value throws
     * NoWhenBranchMatchedException.
     */
    public static final nub toProjection(Variance variance) {
        Intrinsics.g(variance, "<this>");
        nub result;
        switch (variance) {
            case INVARIANT:
                result = nub.INV;
                break;
            case IN_VARIANCE:
                result = nub.IN;
                break;
            case OUT_VARIANCE:
                result = nub.OUT;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return result;
    }
}
