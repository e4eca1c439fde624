package unnamed;

/**
 * Another name under which the app reads colours and drawables of a Context; see ColorCompat.
 */
public class ContextColors extends ColorCompat {
    protected ContextColors() {
    }
}
