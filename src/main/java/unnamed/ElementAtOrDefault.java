/*
 * Single that emits the item at a zero-based index of a publisher, or a default value when the
 * source ends first. The subscriber requests everything, counts items until it reaches the index,
 * then cancels upstream and succeeds with that item. If completion comes before the index, it
 * succeeds with defaultValue, or fails with NoSuchElementException when defaultValue is null.
 * toFlowable hands the same source, index and default to ObservableElementAt.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ElementAtOrDefault<T>
extends Single<T>
implements FlowableConvertible<T> {

    public final Publisher<T> source;

    public final long            index;

    public final T               defaultValue;

    public ElementAtOrDefault(Publisher<T> source, long index, T defaultValue) {
        this.source = source;
        this.index = index;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> t) {
        source.subscribe(new ElementAtOrDefaultSubscriber<T>(t, index, defaultValue));
    }

    @Override
    public Publisher<T> toFlowable() {
        return RxPlugins.onAssembly(new ObservableElementAt<T>(source, index, defaultValue, true));
    }

    public static final class ElementAtOrDefaultSubscriber<T> implements FlowableSubscriber<T>,
                                                            Disposable {
        public Subscription     subscription;

        public long             index_temp;

        public boolean          done;

        public final SingleObserver<? super T> actual;

        public final long            index;

        public final T               defaultValue;

        public ElementAtOrDefaultSubscriber(SingleObserver<? super T> actual, long index, T defaultValue) {
            this.actual = actual;
            this.index = index;
            this.defaultValue = defaultValue;
        }

        @Override
        public void dispose() {
            subscription.cancel();
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(subscription, s)) {
                subscription = s;
                actual.onSubscribe(this);
                // Requests without limit, so the source pushes freely; every item before the index
                // is only counted and dropped.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // index_temp is the position of the current item. With index 2 and items a, b, c: a is
            // at 0, b at 1, and c matches at 2, so c is emitted.
            long i = index_temp;
            if (i == index) {
                // done and the cancel make later items be ignored and keep onComplete from sending
                // a second result.
                done = true;
                subscription.cancel();
                subscription = SubscriptionHelper.CANCELLED;
                actual.onSuccess(t);
                return;
            }
            index_temp = i + 1;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // An error after a result was delivered cannot reach the observer, so it goes to
                // the global handler.
                RxPlugins.onError(t);
                return;
            }
            done = true;
            subscription = SubscriptionHelper.CANCELLED;
            actual.onError(t);
        }

        @Override
        public void onComplete() {
            // The subscription is cleared before the done check because the source has terminated
            // either way.
            subscription = SubscriptionHelper.CANCELLED;
            if (done) {
                return;
            }
            done = true;

            T v = defaultValue;
            // A null default means none: index 5 on a three-item source ends in
            // NoSuchElementException.
            if (v != null) {
                actual.onSuccess(v);
            } else {
                actual.onError(new NoSuchElementException());
            }
        }
    }
}
