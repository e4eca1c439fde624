package unnamed;

/**
 * Marker of a list of type arguments (ElementList).
 */
public interface CollectionMarker {
}
