package unnamed;

/**
 * One link of the app's uncaught-exception chain (see ChainedExceptionHandler): it handles the
 * throwable, then passes it on through next, or ends the chain by not calling it.
 */
public interface UncaughtHandler {
    void handle(Thread thread, Throwable throwable, Next next);

    /** Resumes the chain at the following handler. */
    interface Next {
        void proceed(Thread thread, Throwable throwable);
    }
}
