package unnamed;
import kotlin.jvm.functions.Function1;

/**
 * A lock.
 */
public interface Lock2 {

    /**
     * Shared factory for blocking-operation handles.
     */
    LockFactory FACTORY = LockFactory.INSTANCE;

    void lock();

    void unlock();

    /**
     * Creates handles for blocking operations.
     */
    final class LockFactory {
        public static final LockFactory INSTANCE = new LockFactory();

        /**
         * Creates a handle for a blocking operation.
         *
         * @param blockOperation A blocking operation.
         * @param handler        An action to handle an interruption on the blocking operation.
         * @return A handle for the blocking operation, or an empty handle if either argument is null.
         */
        public final InterruptHandle createHandle(
                final Runnable blockOperation,
                final Function1<? super InterruptedException, UnitValue> handler
        ) {
            // A null operation or a null handler yields an empty InterruptHandle rather than an
            // error.
            if (blockOperation == null || handler == null) {
                return new InterruptHandle();
            }

            return new BlockingOperationHandle(blockOperation, handler);
        }
    }
}
