package unnamed;

import kotlin.reflect.jvm.internal.impl.types.Variance;

/**
 * The type-system queries that the type-equality check (TypeEqualityChecker) asks.
 */
public interface cub {
    int getArgumentCount(oy9 type);

    boolean isPrimitiveType(oy9 type);

    ClassifierType2 toCaptured(oy9 type);

    boolean isSameConstructor(TypeConstructor a, TypeConstructor b);

    TypeConstructor getTypeConstructor(oy9 type);

    boolean hasIdenticalArguments(oy9 a, oy9 b);

    ValueProvider2 getArgument(oy9 type, int index);

    boolean isStarProjection(ValueProvider2 argument);

    Variance getVariance(ValueProvider2 argument);

    ItemFilter2 getTypeOfArgument(ValueProvider2 argument);

    oy9 upperBoundIfFlexible(ItemFilter2 type);

    ResultSource getCaptureStatus(ItemFilter2 type);

    oy9 getLowerBound(ResultSource type);

    oy9 getUpperBound(ResultSource type);
}
