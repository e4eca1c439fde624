package unnamed;

/**
 * Wraps an error that could not be delivered because its observer was gone or had ended.
 */
public final class UndeliverableError extends IllegalStateException {
    public UndeliverableError(Throwable cause) {
        super("The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with.", cause);
    }
}
