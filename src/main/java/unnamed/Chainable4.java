package unnamed;

public interface Chainable4<Next extends Step> extends Step {

	/**
	 * Each step returns the next step type, so calls can be chained.
	 */
	Next next(int amount);
}
