/*
 * Collects errors in an AtomicReference shared between threads, with TERMINATED as a sentinel that
 * closes it, and converts between Throwable kinds.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ExceptionHelper {
    public static final Throwable TERMINATED = new TerminatedException();


    /**
     * The first error is stored as is, and later ones are wrapped with the current value in a
     * CompositeException. The loop retries if another thread changed the reference, and returns
     * false once terminated.
     */
    public static <T> boolean addThrowable(AtomicReference<Throwable> upstream, Throwable throwable) {
        Throwable current;
        Throwable next;

        do {
            current = (upstream).get();
            if (current == TERMINATED) {
                return false;
            }
            next = current == null ? throwable : new CompositeException(current, throwable);
        } while (!(upstream).compareAndSet(current, next));

        return true;
    }


    /**
     * Returns the collected errors, or TERMINATED if already closed; later addThrowable calls then
     * return false.
     */
    public static <T> Throwable terminate(AtomicReference<Throwable> upstream) {
        Throwable current = (upstream).get();
        if (current != TERMINATED) {
            current = (upstream).getAndSet(TERMINATED);
        }
        return current;
    }


    /**
     * Non-Exception throwables such as Error are rethrown through an unchecked generic cast, so
     * callers need no throws clause.
     */
    public static <E extends Throwable> Exception asException(Throwable ex) throws E {
        if (ex instanceof Exception) {
            return (Exception) ex;
        }
        throw (E) ex;
    }


    public static RuntimeException toRuntimeException(Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException(error);
    }

    public static final class TerminatedException extends Throwable {

        public TerminatedException() {
            super("No further exceptions");
        }

        /**
         * Returning this skips stack capture for the shared sentinel.
         */
        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }

}
