/*
 * Passes on only the items that satisfy a predicate. subscribeActual picks the subscriber by the
 * kind of downstream. A conditional downstream gets ConditionalFilterSubscriber, which can learn
 * whether the downstream took an item, and any other gets PlainFilterSubscriber. Both answer
 * tryOnNext with whether the item counted as delivered. When it did not, onNext requests one
 * replacement from upstream, so rejected items do not use up demand. When fusion is active,
 * filtering moves into poll, which drains the shared queue until an item passes.
 */
package unnamed;

public final class FilterOperator<T> extends UpstreamOperator<T, T> {
    public final ThrowingPredicate<? super T> predicate;

    public FilterOperator(FlowSource<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> s) {
        if (s instanceof ConditionalResultObserver) {
            this.upstream.subscribe(new ConditionalFilterSubscriber((ConditionalResultObserver) s, this.predicate));
        } else {
            this.upstream.subscribe(new PlainFilterSubscriber(s, this.predicate));
        }
    }

    /**
     * Implements the conditional interface itself so an upstream can call tryOnNext directly and
     * skip the per-item request.
     */
    public static final class PlainFilterSubscriber<T> extends FusionSubscriberBase<T, T> implements ConditionalResultObserver<T> {
        public final ThrowingPredicate<? super T> predicate;

        public PlainFilterSubscriber(ResultObserver<? super T> actual, ThrowingPredicate<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public boolean tryOnNext(T t) {
            if (this.done) {
                return false;
            }
            // With a fusion mode active, the item is not tested here. A null is forwarded as a
            // signal and the filtering happens in poll.
            if (this.sourceMode != 0) {
                this.downstream.onNext(null);
                return true;
            }
            boolean b;
            try {
                b = this.predicate.test(t);
            } catch (Throwable th) {
                // A throwing predicate ends the stream through fail. Returning true keeps onNext
                // from requesting more.
                fail(th);
                return true;
            }
            if (b) {
                this.downstream.onNext(t);
            }
            // False means the item was rejected, which makes onNext ask upstream for one
            // replacement.
            return b;
        }

        @Override
        public void onNext(T t) {
            if (!tryOnNext(t)) {
                this.upstream.request(1);
            }
        }

        @Override
        public T poll() throws Exception {
            FusedQueue<T> qs = this.queue;
            ThrowingPredicate<? super T> f = this.predicate;
            while (true) {
                T v = qs.poll();
                if (v == null) {
                    return null;
                }
                if (f.test(v)) {
                    return v;
                }
                // Only in sourceMode 2 does each skipped item ask the queue for one more.
                if (this.sourceMode == 2) {
                    qs.request(1);
                }
            }
        }
    }

    public static final class ConditionalFilterSubscriber<T> extends ConditionalFusionSubscriberBase<T, T> {
        public final ThrowingPredicate<? super T> predicate;

        public ConditionalFilterSubscriber(ConditionalResultObserver<? super T> actual, ThrowingPredicate<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public boolean tryOnNext(T t) {
            if (this.done) {
                return false;
            }
            if (this.sourceMode != 0) {
                return this.downstream.tryOnNext(null);
            }
            boolean b;
            try {
                b = this.predicate.test(t);
            } catch (Throwable th) {
                fail(th);
                return true;
            }
            // A rejection by the downstream also returns false. So a replacement is requested for
            // items the predicate accepted but the downstream declined.
            return b && this.downstream.tryOnNext(t);
        }

        @Override
        public void onNext(T t) {
            if (!tryOnNext(t)) {
                this.upstream.request(1);
            }
        }

        @Override
        public T poll() throws Exception {
            FusedQueue<T> qs = this.queue;
            ThrowingPredicate<? super T> f = this.predicate;
            while (true) {
                T v = qs.poll();
                if (v == null) {
                    return null;
                }
                if (f.test(v)) {
                    return v;
                }
                if (this.sourceMode == 2) {
                    qs.request(1);
                }
            }
        }
    }
}
