package unnamed;

/**
 * Wraps an error that reached an observer with no error handling of its own.
 */
public final class WrappedThrowable extends RuntimeException {
    public WrappedThrowable(Throwable cause) {
        super("The exception was not handled due to missing onError handler in the subscribe() method call.", cause);
    }
}
