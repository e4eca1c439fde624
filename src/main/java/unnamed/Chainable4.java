package unnamed;

public interface Chainable4<Next extends Step> extends Step {

	/**
	 * Each step returns the next step type, so calls can be chained.
	 */
	Next next(int amount);

	/** The video events' frame rate step, as their casts name it. */
	Next withFrameRate(int fps);
}
