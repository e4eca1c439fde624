/*
 * A step that, given an account status, yields the next step, of type Next.
 */
package unnamed;

public interface Stage<Next extends Step> extends Step {
    Next advance(AccountStatus2 status);
}
