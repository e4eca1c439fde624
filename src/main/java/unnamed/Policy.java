package unnamed;

/**
 * The policy that a FeatureConfig carries beside its enabled flag.
 */
public interface Policy {
}
