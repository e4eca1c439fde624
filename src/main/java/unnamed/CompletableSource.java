package unnamed;

/**
 * A source that only completes or fails.
 */
public interface CompletableSource {
    void subscribe(CompletableObserver observer);
}
