package unnamed;

/**
 * Marker subtype of SimpleTypeMarker that adds no members of its own.
 */
public interface ClassifierType2 extends SimpleTypeMarker {
}
