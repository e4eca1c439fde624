package unnamed;

/**
 * A step that takes the file's id.
 */
public interface Advancer<Next extends Step> extends Step {
    Next advance(long fileId);
}
