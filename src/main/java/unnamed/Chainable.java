package unnamed;

/**
 * A step that leads on to a next step.
 */
public interface Chainable<Next extends Step> extends Step {

	/**
	 * Creates the next step from the given provider.
	 * @param steps is the AccountProvider which can be used to create a step.
	 * @return the next step.
	 */
	Next then(AccountProvider steps);

}
