package unnamed;

/**
 * Marker of a type constructor: what a type is built from before its arguments.
 */
public interface TypeConstructor {
}
