package unnamed;

/**
 * Marker of a type in the type-system queries (TypeSystemContext).
 */
public interface ItemFilter2 {
}
