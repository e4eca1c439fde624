package unnamed;

/**
 * Marks a thread on which blocking calls are not to be made.
 */
public interface NonBlockingMarker {
}
