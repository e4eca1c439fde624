package unnamed;

/**
 * Packs the signals of a subscriber into plain objects for a queue: a value stands as itself,
 * completion, an error and a Subscription as marker objects. acceptFull replays one.
 */
public enum NotificationLite {
    COMPLETE;

    static final class ErrorNotification {
        final Throwable e;

        ErrorNotification(Throwable e) {
            this.e = e;
        }
    }

    static final class SubscriptionNotification {
        final Subscription upstream;

        SubscriptionNotification(Subscription s) {
            this.upstream = s;
        }
    }

    public static <T> Object next(T value) {
        return value;
    }

    public static Object complete() {
        return COMPLETE;
    }

    public static Object error(Throwable e) {
        return new ErrorNotification(e);
    }

    public static Object subscription(Subscription s) {
        return new SubscriptionNotification(s);
    }

    /** Hands o to s as the signal it packs; true when it was a terminal one. */
    @SuppressWarnings("unchecked")
    public static <T> boolean acceptFull(Object o, ResultObserver<? super T> s) {
        if (o == COMPLETE) {
            s.onComplete();
            return true;
        } else if (o instanceof ErrorNotification) {
            s.onError(((ErrorNotification) o).e);
            return true;
        } else if (o instanceof SubscriptionNotification) {
            s.onSubscribe(((SubscriptionNotification) o).upstream);
            return false;
        }
        s.onNext((T) o);
        return false;
    }

    /** Hands o to observer as the signal it packs; true when it was a terminal one. */
    @SuppressWarnings("unchecked")
    public static <T> boolean acceptFull(Object o, Observer<? super T> observer) {
        if (o == COMPLETE) {
            observer.onComplete();
            return true;
        } else if (o instanceof ErrorNotification) {
            observer.onError(((ErrorNotification) o).e);
            return true;
        }
        observer.onNext((T) o);
        return false;
    }
}
