/*
 * A step that chains by string id to a typed next step.
 */
package unnamed;

public interface Chainable2<Next extends Step> extends Step {

    Next chain(String id);
}
