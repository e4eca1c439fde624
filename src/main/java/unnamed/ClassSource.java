package unnamed;

/**
 * Marker of the source element that a class or an annotation was read from.
 */
public interface ClassSource {
}
