/*
 * A step whose toggle call takes a flag and returns the next step's type.
 */
package unnamed;

public interface ToggleStep<Next extends Step> extends Step {
    Next toggle(boolean enabled);
}
