package unnamed;

/**
 * Marks a source of type-system operations; ExtendedSource builds on it.
 */
public interface TypeSystemOperations {
}
