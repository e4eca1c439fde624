package unnamed;

import java.io.IOException;

/**
 * Decides whether a request that failed with an I/O error should be retried.
 */
public interface IoRetryPolicy {
    /**
     * Receives the failure, the execution count and the request context.
     */
    boolean shouldRetry(IOException exception, int executionCount, HttpContext context);
}
