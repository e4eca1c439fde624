package unnamed;

/**
 * A step that may link to another one.
 */
public interface ChainedStep<Next extends Step> extends Step {
    /**
     * Returns next step.
     */
    Next next(ErrorType constraints);

    /** The video events' audio sampling rate step, as their casts name it. */
    Next withSecondaryFrameRate(long rate);
}
