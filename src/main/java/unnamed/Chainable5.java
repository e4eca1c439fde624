package unnamed;

/**
 * Utility interface to mark a step as chainable to a given next step.
 *
 * @param <Next> type of next step
 */
public interface Chainable5<Next extends Step> extends Step {

    /**
     * Chains to the next step.
     *
     * @return next step
     */
    Next chain(final int startIndex, final int endIndex);
}
