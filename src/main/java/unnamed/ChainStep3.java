/*
 * Step that takes a boolean in configure and returns the next Step.
 */
package unnamed;

public interface ChainStep3<Next extends Step> extends Step {
    Next configure(boolean value);
}
