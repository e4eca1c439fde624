package unnamed;

/**
 * Marker of a type alias descriptor that a descriptor visitor visits.
 */
public interface RequestMarker {
}
