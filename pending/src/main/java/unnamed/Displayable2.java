package unnamed;

/**
 * Marker of a declaration that can be rendered (shown) by name.
 */
public interface Displayable2 {
}
