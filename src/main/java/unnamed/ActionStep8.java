package unnamed;

/**
 * A step that takes the second (audio) track's rate, its sampling rate.
 */
public interface ActionStep8<Next extends Step> extends Step {
    Next withSecondaryFrameRate(long samplingRate);
}
