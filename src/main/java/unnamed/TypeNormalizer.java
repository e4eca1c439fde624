package unnamed;

/**
 * Brings a type to a simple type: a flexible type to its upper bound.
 */
public final class TypeNormalizer {
    private TypeNormalizer() {
    }

    public static BooleanType normalize(BaseBuilder type) {
        return type instanceof FlexibleRange ? ((FlexibleRange) type).getUpperBound() : (BooleanType) type;
    }
}
