package unnamed;

/**
 * What a type is flagged as.
 */
public final class TypeFlags {
    private TypeFlags() {
    }

    /** Whether the type, or a bound of a flexible one, could not be resolved (an error type). */
    public static boolean isErrorType(AbstractAnnotatedType type) {
        BaseBuilder unwrapped = type.unwrap();
        if (unwrapped instanceof FlexibleRange) {
            return isErrorType(((FlexibleRange) unwrapped).getLowerBound()) || isErrorType(((FlexibleRange) unwrapped).getUpperBound());
        }
        return unwrapped instanceof UnresolvedType;
    }
}
