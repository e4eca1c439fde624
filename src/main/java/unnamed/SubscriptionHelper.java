package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Works on a Subscription held in an AtomicReference; CANCELLED marks one that was cancelled.
 */
public enum SubscriptionHelper implements Subscription {
    CANCELLED;

    @Override
    public void request(long n) {
        // Cancelled: nothing to request.
    }

    @Override
    public void cancel() {
        // Already cancelled.
    }

    /** True when next may become the upstream: current is still empty. */
    public static boolean validate(Subscription current, Subscription next) {
        if (next == null) {
            RxPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.cancel();
            RxPlugins.onError(new IllegalStateException("Subscription already set!"));
            return false;
        }
        return true;
    }

    /** True for a positive request amount; reports any other. */
    public static boolean validate(long n) {
        if (n <= 0) {
            RxPlugins.onError(new IllegalArgumentException("n > 0 required but it was " + n));
            return false;
        }
        return true;
    }

    public static boolean setOnce(AtomicReference<Subscription> field, Subscription s) {
        ObjectHelper.requireNonNull(s, "s is null");
        if (!field.compareAndSet(null, s)) {
            s.cancel();
            if (field.get() != CANCELLED) {
                RxPlugins.onError(new IllegalStateException("Subscription already set!"));
            }
            return false;
        }
        return true;
    }

    public static boolean cancel(AtomicReference<Subscription> field) {
        Subscription current = field.get();
        if (current != CANCELLED) {
            current = field.getAndSet(CANCELLED);
            if (current != CANCELLED) {
                if (current != null) {
                    current.cancel();
                }
                return true;
            }
        }
        return false;
    }

    /** Sets s once and requests from it what was requested before it came. */
    public static boolean deferredSetOnce(AtomicReference<Subscription> field, AtomicLong requested, Subscription s) {
        if (setOnce(field, s)) {
            long r = requested.getAndSet(0L);
            if (r != 0L) {
                s.request(r);
            }
            return true;
        }
        return false;
    }

    /** Requests n from the subscription, or keeps n until deferredSetOnce sets one. */
    public static void deferredRequest(AtomicReference<Subscription> field, AtomicLong requested, long n) {
        Subscription s = field.get();
        if (s != null) {
            s.request(n);
        } else if (validate(n)) {
            addCap(requested, n);
            s = field.get();
            if (s != null) {
                long r = requested.getAndSet(0L);
                if (r != 0L) {
                    s.request(r);
                }
            }
        }
    }

    /** Adds n to requested, capped at Long.MAX_VALUE; answers the value before. */
    public static long addCap(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = r + n;
            if (u < 0L) {
                u = Long.MAX_VALUE;
            }
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }
}
