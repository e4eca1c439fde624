package unnamed;

/**
 * Singleton source whose callable value is {@code null}.
 */
public final class EmptyObservable extends Publisher<Object> implements ValueCallable<Object> {

    /**
     * The singleton instance.
     */
    public static final Publisher<Object> INSTANCE = new EmptyObservable();

    @Override
    public void subscribeActual(ResultObserver<? super Object> observer) {
        // Completes the observer at once without emitting any item.
        EmptySubscription.complete(observer);
    }

    @Override
    public Object call() {
        // Matches the class contract that the callable value is null.
        return null;
    }
}
