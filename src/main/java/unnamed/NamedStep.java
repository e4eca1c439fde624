/*
 * A Step whose withName call returns the Next step type chosen by the implementer.
 */
package unnamed;

public interface NamedStep<Next extends Step> extends Step {
    Next withName(String name);
}
