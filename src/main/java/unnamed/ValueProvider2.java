package unnamed;

/**
 * Marker of a type argument in the type-system queries.
 */
public interface ValueProvider2 {
}
