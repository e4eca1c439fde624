package unnamed;

/**
 * One item of a ValueCollections listing.
 */
public interface ValueEntry {
}
