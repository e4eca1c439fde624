package unnamed;

/**
 * Marker of a declaration that ExtendedFeature (a type alias) refines.
 */
public interface Feature {
}
