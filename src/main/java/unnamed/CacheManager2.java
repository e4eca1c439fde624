package unnamed;

/**
 * The last steps of a user properties chain: chain takes the plan interval, and refresh or apply
 * hands the properties to the tracker.
 */
public interface CacheManager2 extends Chainable2<CacheManager2> {
    void refresh();

    void apply();
}
