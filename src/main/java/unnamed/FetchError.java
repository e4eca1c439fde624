package unnamed;

/**
 * Why a fetch failed: the throwable, unwrapped from the wrappers that the streams put around a
 * checked exception.
 */
public final class FetchError {
    public final Throwable cause;

    public FetchError(Throwable cause) {
        this.cause = cause;
    }

    public static FetchError from(Throwable error) {
        Throwable cause = error;
        while (cause instanceof RuntimeException && cause.getClass() == RuntimeException.class && cause.getCause() != null) {
            cause = cause.getCause();
        }
        return new FetchError(cause);
    }
}
