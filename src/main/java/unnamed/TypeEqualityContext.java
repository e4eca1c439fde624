package unnamed;

import kotlin.reflect.jvm.internal.impl.types.Variance;

/**
 * The type-system queries that the type-equality check (TypeEqualityChecker) asks.
 */
public interface TypeEqualityContext {
    int getArgumentCount(SimpleTypeMarker type);

    boolean isPrimitiveType(SimpleTypeMarker type);

    ClassifierType2 toCaptured(SimpleTypeMarker type);

    boolean isSameConstructor(TypeConstructor a, TypeConstructor b);

    TypeConstructor getTypeConstructor(SimpleTypeMarker type);

    boolean hasIdenticalArguments(SimpleTypeMarker a, SimpleTypeMarker b);

    ValueProvider2 getArgument(SimpleTypeMarker type, int index);

    boolean isStarProjection(ValueProvider2 argument);

    Variance getVariance(ValueProvider2 argument);

    ItemFilter2 getTypeOfArgument(ValueProvider2 argument);

    SimpleTypeMarker upperBoundIfFlexible(ItemFilter2 type);

    ResultSource getCaptureStatus(ItemFilter2 type);

    SimpleTypeMarker getLowerBound(ResultSource type);

    SimpleTypeMarker getUpperBound(ResultSource type);
}
