package unnamed;

/**
 * A declaration that has a visibility.
 */
public interface Displayable2 {
    Visibility2 getVisibility();
}
