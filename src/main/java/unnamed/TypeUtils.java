package unnamed;

/**
 * Questions about a type as a whole.
 */
public final class TypeUtils {
    private TypeUtils() {
    }

    /** Whether the type admits null: it is marked nullable (T?). */
    public static boolean isNullableType(AbstractAnnotatedType type) {
        return type.isMarkedNullable();
    }
}
