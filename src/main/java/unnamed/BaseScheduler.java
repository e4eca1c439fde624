package unnamed;

/**
 * Runs tasks on some thread; b runs one task as soon as it can and returns its handle.
 */
public abstract class BaseScheduler {
    public abstract el2 b(Runnable task);
}
