package unnamed;

/**
 * A step of an event that may be left out: the next step follows as is.
 */
public interface OptionalEvent<Next extends Step> extends Step {
    /** The reason that the ad request failed. */
    Next withError(String error);
}
