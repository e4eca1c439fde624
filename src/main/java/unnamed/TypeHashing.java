package unnamed;

/**
 * Error types hash by identity: two unresolved types are never the same type.
 */
public final class TypeHashing {
    private TypeHashing() {
    }

    public static boolean useIdentityHash(AbstractAnnotatedType type) {
        return type.unwrap() instanceof UnresolvedType;
    }
}
