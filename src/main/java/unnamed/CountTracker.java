package unnamed;

/**
 * Something that keeps a running count; add takes a signed amount.
 */
public interface CountTracker {
    void add(long count);
}
