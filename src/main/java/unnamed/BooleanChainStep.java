/*
 * A chained step that takes an enabled flag and returns the next step type.
 */
package unnamed;

public interface BooleanChainStep<Next extends Step> extends Step {
	Next withEnabled(boolean value);
}
