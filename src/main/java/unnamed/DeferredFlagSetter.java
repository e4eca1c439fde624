package unnamed;

/**
 * Chain step like FlagChainSetter, but its setter is named setActive.
 */
public interface DeferredFlagSetter<Next extends Step> extends Step {

    /**
     * Sets the flag to be set to on or off.
     *
     * @param active Whether or not the flag should be set to on or off.
     * @return The next step.
     */
    Next setActive(boolean active);
}
