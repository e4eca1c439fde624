package unnamed;

/**
 * Marker of a type argument list in the type-system queries.
 */
public interface ArgumentList {
}
