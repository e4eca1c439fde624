package unnamed;

/**
 * A step that takes the media's duration.
 */
public interface ActionStep5<Next extends Step> extends Step {
    Next withDuration(long duration);
}
