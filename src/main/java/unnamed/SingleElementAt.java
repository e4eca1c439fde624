/*
 * Turns a Publisher into a single-result source that yields the item at a zero-based index. Each
 * subscription gets its own ElementAtSubscriber, which requests everything and counts incoming
 * items. At the matching item it cancels upstream and calls onSuccess. If the source completes
 * first, the observer gets onComplete with no value. The first error is forwarded; errors arriving
 * after that go to RxPlugins.onError. toFlowable wraps the same source and index in
 * ObservableElementAt.
 */
package unnamed;

/**
 * Emits only the element at the given index position, or completes
 * without a value if the source ends before reaching that index.
 *
 * @param <T> the value type
 */
public final class SingleElementAt<T> extends SettingsSource<T> implements FlowableConvertible<T> {

    public final Publisher<T> source;

    /**
     * Zero-based: index 2 picks the third item.
     */
    public final long index;

    public SingleElementAt(Publisher<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public void subscribeActual(SingleObserverCallback2<? super T> observer) {
        // A new subscriber per call, so the count and done state are never shared between
        // observers.
        source.subscribe(new ElementAtSubscriber<>(observer, index));
    }

    @Override
    public Publisher<T> toFlowable() {
        return RxPlugins.onAssembly(new ObservableElementAt<>(source, index, null, false));
    }

    public static final class ElementAtSubscriber<T> implements FlowableSubscriber<T>, Disposable {
        public final SingleObserverCallback2<? super T> downstream;

        public final long index;

        public Subscription subscription;

        /**
         * Items skipped so far; it only grows on items that do not match.
         */
        public long count;

        /**
         * Set by the first terminal outcome, so no later signal reaches downstream.
         */
        public boolean done;

        public ElementAtSubscriber(SingleObserverCallback2<? super T> actual, long index) {
            this.downstream = actual;
            this.index = index;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate rejects a second subscription so the first one is kept.
            if (SubscriptionHelper.validate(this.subscription, s)) {
                this.subscription = s;
                downstream.onSubscribe(this);
                // Unbounded request, because every item before the index must be pulled and
                // dropped.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            long c = count;
            // With index 2, items a and b move count from 0 to 2, and item c then matches and is
            // emitted.
            if (c == index) {
                done = true;
                // Upstream is cancelled before onSuccess so the source stops producing.
                subscription.cancel();
                subscription = SubscriptionHelper.CANCELLED;
                downstream.onSuccess(t);
                return;
            }
            count = c + 1;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxPlugins.onError(t);
                return;
            }
            done = true;
            subscription = SubscriptionHelper.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // Downstream hears onComplete only when no success or error came first, meaning the
            // source ended before the index.
            subscription = SubscriptionHelper.CANCELLED;
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            subscription.cancel();
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            // True after dispose or after any terminal signal, since each of these sets CANCELLED.
            return subscription == SubscriptionHelper.CANCELLED;
        }
    }
}
