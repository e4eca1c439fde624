package unnamed;

/**
 * A step that takes how often playback was sought.
 */
public interface ChainedStep7<Next extends Step> extends Step {
    Next withSeekCount(int seekCount);
}
