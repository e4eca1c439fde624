/*
 * A subscription that hands one value to a ResultObserver. The value is either pushed on the first
 * valid request or pulled once through poll in fused mode. The inherited AtomicInteger holds the
 * state: 0 before delivery, 1 once the value is emitted or consumed, and 2 after cancel.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScalarSubscription<T> extends AtomicInteger implements FusedQueueSubscription<T> {

    public final T value;
    public final ResultObserver<? super T> subscriber;

    public ScalarSubscription(ResultObserver<? super T> subscriber, T value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public void request(long n) {
        if (SubscriptionHelper.validate(n)) {
            // The compare-and-set lets only the first valid request deliver. A cancel during
            // onNext stops onComplete from being called.
            if (compareAndSet(0, 1)) {
                ResultObserver<? super T> a = subscriber;
                a.onNext(value);
                if (get() != 2) {
                    a.onComplete();
                }
            }
        }
    }

    @Override
    public void cancel() {
        lazySet(2);
    }

    @Override
    public boolean offer(T v) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean isEmpty() {
        // Reports empty as soon as the state leaves 0, whether through delivery, clear or cancel.
        return get() != 0;
    }

    @Override
    public T poll() {
        if (get() == 0) {
            lazySet(1);
            return value;
        }
        return null;
    }

    @Override
    public void clear() {
        lazySet(1);
    }

    @Override
    public int requestFusion(int requestedMode) {
        return requestedMode & 1; // only the lowest mode bit is accepted
    }
}
