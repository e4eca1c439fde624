package unnamed;

/**
 * Questions that the type utilities ask about a type.
 */
public final class TypeChecks {
    private TypeChecks() {
    }

    /** Whether the type checks can work with the type: it was resolved, not an error type. */
    public static boolean isSupported(AbstractAnnotatedType type) {
        return !(type.unwrap() instanceof UnresolvedType);
    }
}
