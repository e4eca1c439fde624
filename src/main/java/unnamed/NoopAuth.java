package unnamed;

/**
 * Makes the plain Disposables: a fresh one that holds nothing, and the one that is disposed already.
 */
public final class NoopAuth {
    private NoopAuth() {
    }

    /** A new Disposable that holds nothing and is not disposed until dispose is called. */
    public static Disposable empty() {
        return new RunnableDisposable(() -> { });
    }

    /** A new Disposable that runs action, once, when disposed. */
    public static Disposable fromAction(ThrowingRunnable action) {
        return new RunnableConsumer(ObjectHelper.requireNonNull(action, "action is null"));
    }

    /** The Disposable that is disposed already. */
    public static Disposable disposed() {
        return EmptyDisposable.INSTANCE;
    }

    /** The shared Disposable handed to an observer of a value that is there at once. */
    public static Disposable instance() {
        return EmptyDisposable.INSTANCE;
    }
}
