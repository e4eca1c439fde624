/*
 * A step whose chain method takes an AccountProvider and returns the next step.
 */
package unnamed;

public interface Chain<Next extends Step> extends Step {
    Next chain(AccountProvider ctx);
}
