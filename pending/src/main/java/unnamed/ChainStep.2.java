package unnamed;

/**
 * A step whose advance(long) returns the following step, typed as Next.
 */
public interface ChainStep<Next extends Step> extends Step {
    Next advance(long value);
}
