package unnamed;

/**
 * What a server merge asks of an EntryGroup: whether a local change of the drive is being sent.
 */
public interface EntryCache {
    boolean isInSync();
}
