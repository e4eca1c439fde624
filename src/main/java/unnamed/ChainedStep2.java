/*
 * Step that takes a SortOption in applyStep and yields the next Step.
 */
package unnamed;

public interface ChainedStep2<Next extends Step> extends Step {
    Next applyStep(SortOption resource);
}
