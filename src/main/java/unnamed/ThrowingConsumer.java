package unnamed;

/**
 * A consumer that may throw checked exceptions.
 */
public interface ThrowingConsumer {
    /**
     * Implementations may throw any checked exception, so callers must handle Exception.
     */
    void accept(CompletionListener completionListener) throws Exception;
}
