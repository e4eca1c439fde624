package unnamed;

/**
 * Chain step that takes a share target and returns the next step.
 */
public interface ChainStep4<Next extends Step> extends Step {

    /**
     * Returns the next chain step once the share target is applied.
     */
    public Next apply(ShareTarget target);

}
