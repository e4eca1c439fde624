/*
 * Declares a Step whose next(int) yields the following Step, typed Next.
 */
package unnamed;

public interface Chainable3<Next extends Step> extends Step {
    Next next(int input);
}
