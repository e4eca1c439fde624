/*
 * A Step whose next(long) produces the following step, typed by Next.
 */
package unnamed;

public interface RequestChain<Next extends Step> extends Step {
    Next next(long value);
}
