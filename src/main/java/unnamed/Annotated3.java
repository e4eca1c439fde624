package unnamed;

/**
 * Marker of a declaration element that carries annotations.
 */
public interface Annotated3 {
}
