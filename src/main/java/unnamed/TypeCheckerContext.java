package unnamed;

import java.util.List;
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.types.Variance;

/**
 * The type system's answers for the project's own types, as the strict type-equality check
 * (TypeEqualityChecker) asks them: simple types are BooleanTypes (SimpleTypeMarker), flexible types
 * FlexibleRanges (ResultSource), type arguments ValueSpecs.
 */
public final class TypeCheckerContext implements TypeEqualityContext {
    public static final TypeCheckerContext INSTANCE = new TypeCheckerContext();

    private TypeCheckerContext() {
    }

    private static AbstractAnnotatedType type(SimpleTypeMarker type) {
        return (AbstractAnnotatedType) type;
    }

    @Override
    public int getArgumentCount(SimpleTypeMarker type) {
        return type(type).getArguments().size();
    }

    /** A not-nullable type of a primitive class (kotlin.Int, kotlin.Boolean ...). */
    @Override
    public boolean isPrimitiveType(SimpleTypeMarker type) {
        if (TypeUtils.isNullableType(type(type))) {
            return false;
        }
        ClassDescriptor2 descriptor = ChildrenUtils.getClassOf(type(type));
        FqName fqName = descriptor != null ? ChildrenUtils.getFqName(descriptor) : null;
        if (fqName != null) {
            for (PrimitiveType primitive : PrimitiveType.values()) {
                if (primitive.getTypeFqName().equals(fqName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ClassifierType2 toCaptured(SimpleTypeMarker type) {
        return type instanceof ClassifierType2 ? (ClassifierType2) type : null;
    }

    @Override
    public boolean isSameConstructor(TypeConstructor a, TypeConstructor b) {
        return a.equals(b);
    }

    @Override
    public TypeConstructor getTypeConstructor(SimpleTypeMarker type) {
        return type(type).getConstructor();
    }

    /** The same argument list (not only equal arguments). */
    @Override
    public boolean hasIdenticalArguments(SimpleTypeMarker a, SimpleTypeMarker b) {
        return type(a).getArguments() == type(b).getArguments();
    }

    @Override
    public ValueProvider2 getArgument(SimpleTypeMarker type, int index) {
        List<ValueSpec> arguments = type(type).getArguments();
        return arguments.get(index);
    }

    @Override
    public boolean isStarProjection(ValueProvider2 argument) {
        return ((ValueSpec) argument).isValid();
    }

    @Override
    public Variance getVariance(ValueProvider2 argument) {
        return ((ValueSpec) argument).getValue();
    }

    @Override
    public ItemFilter2 getTypeOfArgument(ValueProvider2 argument) {
        return ((ValueSpec) argument).getType().unwrap();
    }

    /** The type as a simple type, or null for a flexible one (whose bounds are compared apart). */
    @Override
    public SimpleTypeMarker upperBoundIfFlexible(ItemFilter2 type) {
        return type instanceof SimpleTypeMarker ? (SimpleTypeMarker) type : null;
    }

    /** The type as a flexible type, or null for a simple one. */
    @Override
    public ResultSource getCaptureStatus(ItemFilter2 type) {
        return type instanceof ResultSource ? (ResultSource) type : null;
    }

    @Override
    public SimpleTypeMarker getLowerBound(ResultSource type) {
        return ((FlexibleRange) type).getLowerBound();
    }

    @Override
    public SimpleTypeMarker getUpperBound(ResultSource type) {
        return ((FlexibleRange) type).getUpperBound();
    }
}
