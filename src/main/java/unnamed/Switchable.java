package unnamed;

/**
 * A step that takes a flag: for an upload, whether it ran in the background.
 */
public interface Switchable<Next extends Step> extends Step {
    Next set(boolean value);
}
