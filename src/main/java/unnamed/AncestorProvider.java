package unnamed;

/**
 * Answers for the keys that a node provides: matches(key) tells whether it provides that key,
 * provide(key) gives the value.
 */
public interface AncestorProvider {
    boolean matches(AncestorKey<?> key);

    Object provide(AncestorKey<?> key);
}
