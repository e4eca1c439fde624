package unnamed;

/**
 * A step that, given a time, yields the step of type Next.
 */
public interface TimedStep<Next extends Step> extends Step {
    Next after(long time);

    /** The same step, as the upload events name it. */
    default Next withDurationMillis(long durationMillis) {
        return after(durationMillis);
    }
}
