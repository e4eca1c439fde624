/*
 * Structural equality check over type markers through a TypeEqualityContext that answers every
 * question about them. checkEqual validates its arguments and calls areEqualTypes, which accepts
 * identical references, compares upper bounds when both types yield one, and otherwise compares
 * both the lower and upper bounds of their capture statuses. areSameType compares argument count,
 * primitiveness, captured-ness and constructor, then each argument's star projection, variance and
 * type, recursing into areEqualTypes for nested argument types.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TypeEqualityChecker {
    /**
     * The class holds no state, so one shared instance serves all callers.
     */
    public static final TypeEqualityChecker INSTANCE = new TypeEqualityChecker();

    public final boolean checkEqual(TypeEqualityContext context, ItemFilter2 a, ItemFilter2 b) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return areEqualTypes(context, a, b);
    }

    public final boolean areSameType(TypeEqualityContext areSameType, SimpleTypeMarker a, SimpleTypeMarker b) {
        if (areSameType.getArgumentCount(a) == areSameType.getArgumentCount(b) && areSameType.isPrimitiveType(a) == areSameType.isPrimitiveType(b) && (areSameType.toCaptured(a) == null) == (areSameType.toCaptured(b) == null) && areSameType.isSameConstructor(areSameType.getTypeConstructor(a), areSameType.getTypeConstructor(b))) {
            // When the context reports identical arguments, the per-argument walk is skipped.
            if (areSameType.hasIdenticalArguments(a, b)) {
                return true;
            }
            int argCount = areSameType.getArgumentCount(a);
            for (int i = 0; i < argCount; i++) {
                ValueProvider2 aProjection = areSameType.getArgument(a, i);
                ValueProvider2 bProjection = areSameType.getArgument(b, i);
                // A star against a non-star fails, while two stars match without further checks.
                if (areSameType.isStarProjection(aProjection) != areSameType.isStarProjection(bProjection)) {
                    return false;
                }
                if (!areSameType.isStarProjection(aProjection)) {
                    if (areSameType.getVariance(aProjection) != areSameType.getVariance(bProjection) || !areEqualTypes(areSameType, areSameType.getTypeOfArgument(aProjection), areSameType.getTypeOfArgument(bProjection))) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public final boolean areEqualTypes(TypeEqualityContext areEqualTypes, ItemFilter2 a, ItemFilter2 b) {
        if (a == b) {
            return true;
        }
        SimpleTypeMarker upperA = areEqualTypes.upperBoundIfFlexible(a);
        SimpleTypeMarker upperB = areEqualTypes.upperBoundIfFlexible(b);
        // Both bounds must be non-null here; if only one type has an upper bound, the check falls
        // through to the capture-status path.
        if (upperA != null && upperB != null) {
            return areSameType(areEqualTypes, upperA, upperB);
        }
        ResultSource capturedA = areEqualTypes.getCaptureStatus(a);
        ResultSource capturedB = areEqualTypes.getCaptureStatus(b);
        // Types that yield neither two upper bounds nor two capture statuses compare unequal.
        if (capturedA == null || capturedB == null) {
            return false;
        }
        return areSameType(areEqualTypes, areEqualTypes.getLowerBound(capturedA), areEqualTypes.getLowerBound(capturedB)) && areSameType(areEqualTypes, areEqualTypes.getUpperBound(capturedA), areEqualTypes.getUpperBound(capturedB));
    }
}
