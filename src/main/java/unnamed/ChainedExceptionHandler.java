/*
 * Runs a chain of UncaughtHandlers for an uncaught exception, starting at index 0. Each handler
 * gets a Next that continues with the following index, so a handler ends the chain by not calling
 * it.
 */
package unnamed;

public final class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final UncaughtHandler[] handlers;

    public ChainedExceptionHandler(UncaughtHandler... handlers) {
        this.handlers = handlers;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        dispatchFrom(t, e, 0);
    }

    public static UncaughtHandler ofHandler(Thread.UncaughtExceptionHandler handler) {
        if (handler == null) return null;
        // Wraps a platform handler so that it runs and then always continues the chain; a null
        // handler gives a null entry, which dispatchFrom passes over.
        return (thread, ex, next) -> runHandlers(handler, thread, ex, next);
    }

    public final void proceedFrom(int startIndex, Thread thread, Throwable ex) {
        dispatchFrom(thread, ex, startIndex + 1);
    }

    public final void dispatchFrom(Thread thread, Throwable ex, int startIndex) {
        // Past the last index the chain ends; with [a, null, b], a's next reaches index 1, the
        // null entry moves on to index 2, and b's next stops here.
        if (startIndex >= handlers.length) {
            return;
        }
        UncaughtHandler handler = handlers[startIndex];
        UncaughtHandler.Next next = (t, e) -> {
            proceedFrom(startIndex, t, e);
        };
        if (handler == null) {
            // just proceed
            next.proceed(thread, ex);
        } else {
            handler.handle(thread, ex, next);
        }
    }

    public static void runHandlers(Thread.UncaughtExceptionHandler handler,
                            Thread t, Throwable ex,
                            UncaughtHandler.Next next) {
        handler.uncaughtException(t, ex);
        next.proceed(t, ex);
    }
}
