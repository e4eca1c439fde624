package unnamed;

/**
 * Signals that a source had a value for a subscriber that had not requested it.
 */
public final class MissingBackpressureException extends RuntimeException {
    public MissingBackpressureException(String message) {
        super(message);
    }
}
