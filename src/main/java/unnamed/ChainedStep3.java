package unnamed;

/**
 * proceed returns the next step type, so steps chain in order.
 */
public interface ChainedStep3<Next extends Step> extends Step {

    Next proceed(RepeatInterval repeatInterval);

    /** The video events' track rate step, as their casts name it. */
    Next withSampleRate(long rate);
}
