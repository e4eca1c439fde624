package unnamed;

/**
 * A step that takes the first (video) track's rate, which the event keeps as its bitrate.
 */
public interface ActionStep7<Next extends Step> extends Step {
    Next withSampleRate(long bitrate);
}
