package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A Subscription for one value that may come before or after the downstream requests it: the
 * value goes out once both complete(value) and request(n) have happened.
 */
public class DeferredScalarSubscription<T> extends AtomicInteger implements Subscription {
    static final int NO_REQUEST_NO_VALUE = 0;
    static final int NO_REQUEST_HAS_VALUE = 1;
    static final int HAS_REQUEST_NO_VALUE = 2;
    static final int HAS_REQUEST_HAS_VALUE = 3;
    static final int CANCELLED = 4;

    public final ResultObserver<? super T> downstream;

    public T value;

    public DeferredScalarSubscription(ResultObserver<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void request(long n) {
        if (SubscriptionHelper.validate(n)) {
            for (;;) {
                int state = get();
                if ((state & ~NO_REQUEST_HAS_VALUE) != 0) {
                    return;
                }
                if (state == NO_REQUEST_HAS_VALUE) {
                    if (compareAndSet(NO_REQUEST_HAS_VALUE, HAS_REQUEST_HAS_VALUE)) {
                        T v = value;
                        if (v != null) {
                            value = null;
                            downstream.onNext(v);
                            if (get() != CANCELLED) {
                                downstream.onComplete();
                            }
                        }
                    }
                    return;
                }
                if (compareAndSet(NO_REQUEST_NO_VALUE, HAS_REQUEST_NO_VALUE)) {
                    return;
                }
            }
        }
    }

    /** Delivers v now if it was requested, else keeps it until the request comes. */
    public final void complete(T v) {
        int state = get();
        for (;;) {
            if (state == HAS_REQUEST_NO_VALUE) {
                lazySet(HAS_REQUEST_HAS_VALUE);
                downstream.onNext(v);
                if (get() != CANCELLED) {
                    downstream.onComplete();
                }
                return;
            }
            if ((state & ~HAS_REQUEST_NO_VALUE) != 0) {
                return;
            }
            value = v;
            if (compareAndSet(NO_REQUEST_NO_VALUE, NO_REQUEST_HAS_VALUE)) {
                return;
            }
            state = get();
            if (state == CANCELLED) {
                value = null;
                return;
            }
        }
    }

    public final boolean isCancelled() {
        return get() == CANCELLED;
    }

    @Override
    public void cancel() {
        set(CANCELLED);
        value = null;
    }
}
