package unnamed;

/**
 * Marker of the visibility of a stored declaration (Storable).
 */
public interface Visibility2 {
}
