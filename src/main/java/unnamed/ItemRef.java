package unnamed;

/**
 * Marker of a type parameter in the type-system queries.
 */
public interface ItemRef {
}
