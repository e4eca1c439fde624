package unnamed;

/**
 * Marker of a Java type parameter.
 */
public interface TypeParameter {
}
