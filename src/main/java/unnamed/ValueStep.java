/*
 * A Step that takes a string value and returns the next step.
 */
package unnamed;

public interface ValueStep<Next extends Step> extends Step {
    Next withValue(String arg);
}
