package unnamed;

/**
 * The Subscription handed to a subscriber that ends at once.
 */
public enum EmptySubscription implements Subscription {
    INSTANCE;

    public static void error(Throwable e, ResultObserver<?> s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    public static void complete(ResultObserver<?> s) {
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }

    @Override
    public void request(long n) {
        SubscriptionHelper.validate(n);
    }

    @Override
    public void cancel() {
        // Nothing to cancel.
    }
}
