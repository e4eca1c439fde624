package unnamed;

/**
 * The task that does nothing: a placeholder for futures that are already finished or disposed,
 * and for callers that have nothing to run on completion.
 */
public enum EmptyRunnable implements Runnable {
    INSTANCE;

    public static final EmptyRunnable EMPTY = INSTANCE;

    @Override
    public void run() {
        // Nothing to run, by definition.
    }

    @Override
    public String toString() {
        return "EmptyRunnable";
    }
}
