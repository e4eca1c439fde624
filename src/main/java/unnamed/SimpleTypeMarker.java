package unnamed;

/**
 * Marker of a simple type, as the type-equality check takes it; ClassifierType2 (a captured type)
 * refines it.
 */
public interface SimpleTypeMarker extends Annotated {
}
