package unnamed;

/**
 * A media cache row: its values by column, the cached size so far, and whether caching is active.
 */
public interface MediaCacheRow extends Identifiable {
    long getTotalCount();

    boolean isActive();
}
