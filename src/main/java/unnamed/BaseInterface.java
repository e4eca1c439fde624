package unnamed;

/**
 * Marker of a declaration that MarkerInterface (a parameterized declaration) refines.
 */
public interface BaseInterface {
}
