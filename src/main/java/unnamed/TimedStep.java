/*
 * Step whose after method gives the next step, typed Next, for a time.
 */
package unnamed;

public interface TimedStep<Next extends Step> extends Step {
    Next after(long time);
}
