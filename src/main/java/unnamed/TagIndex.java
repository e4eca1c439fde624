package unnamed;

/**
 * Stores which tags each item has.
 */
public interface TagIndex {
    void add(TagEntry entry);
}
