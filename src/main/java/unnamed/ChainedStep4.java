/*
 * Step that can build the following step of a chain for a given item id.
 */
package unnamed;

public interface ChainedStep4<Next extends Step> extends Step {
	Next createNext(long itemId);
}
