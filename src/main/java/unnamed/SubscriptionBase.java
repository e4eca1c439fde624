package unnamed;

/**
 * Stands between a downstream and a changing upstream Subscription: requests made before or
 * between upstreams are kept and handed to the next one; produced(n) takes delivered values off.
 */
public class SubscriptionBase implements Subscription {
    private final boolean cancelOnReplace;

    private Subscription actual;

    private long requested;

    private boolean unbounded;

    private volatile boolean cancelled;

    public SubscriptionBase(boolean cancelOnReplace) {
        this.cancelOnReplace = cancelOnReplace;
    }

    /** Makes s the upstream and requests from it what is still outstanding. */
    public final void setSubscription(Subscription s) {
        Subscription old;
        long r;
        synchronized (this) {
            if (cancelled) {
                s.cancel();
                return;
            }
            old = actual;
            actual = s;
            r = requested;
        }
        if (old != null && cancelOnReplace) {
            old.cancel();
        }
        if (r != 0L) {
            s.request(r);
        }
    }

    @Override
    public void request(long n) {
        if (!SubscriptionHelper.validate(n)) {
            return;
        }
        Subscription a;
        synchronized (this) {
            if (unbounded) {
                return;
            }
            long r = requested + n;
            if (r < 0L || r == Long.MAX_VALUE) {
                r = Long.MAX_VALUE;
                unbounded = true;
            }
            requested = r;
            a = actual;
        }
        if (a != null) {
            a.request(n);
        }
    }

    /** Takes n delivered values off the outstanding requests. */
    public final void produced(long n) {
        synchronized (this) {
            if (unbounded) {
                return;
            }
            long r = requested - n;
            if (r < 0L) {
                RxPlugins.onError(new IllegalStateException("More produced than requested: " + r));
                r = 0L;
            }
            requested = r;
        }
    }

    @Override
    public void cancel() {
        Subscription a;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            a = actual;
        }
        if (a != null) {
            a.cancel();
        }
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
