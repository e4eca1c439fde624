/*
 * A step that builds the next step from the id it is given.
 */
package unnamed;

public interface StepFactory<Next extends Step> extends Step {
    Next createStep(final String nextId);
}
