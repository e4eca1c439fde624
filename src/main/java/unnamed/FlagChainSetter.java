package unnamed;

/**
 * Chain step that sets a flag and returns the next step.
 */
public interface FlagChainSetter<Next extends Step> extends Step {

    /**
     * Sets the flag to be set to on or off.
     *
     * @param active Whether or not the flag should be set to on or off.
     * @return The next step.
     */
    Next setFlag(boolean active);
}
