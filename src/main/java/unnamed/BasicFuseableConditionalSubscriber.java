package unnamed;

/**
 * BasicFuseableSubscriber for a downstream that says through tryOnNext whether it took a value.
 */
public abstract class BasicFuseableConditionalSubscriber<T, R> implements ConditionalSubscriber<T>, FusedQueueSubscription<R> {
    public final ConditionalSubscriber<? super R> downstream;

    public Subscription upstream;

    /** The upstream as a queue, when it is one. */
    public FusedQueue<T> queue;

    public boolean done;

    /** The fusion mode agreed with the upstream, 0 when none. */
    public int sourceMode;

    public BasicFuseableConditionalSubscriber(ConditionalSubscriber<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSubscribe(Subscription s) {
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            if (s instanceof FusedQueue) {
                this.queue = (FusedQueue<T>) s;
            }
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    /** Cancels the upstream and sends t downstream as the error. */
    public final void fail(Throwable t) {
        ErrorReporter.throwIfFatal(t);
        upstream.cancel();
        onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    /** Passes the requested mode on to the upstream queue, unless the downstream set the boundary bit. */
    public final int transitiveBoundaryFusion(int mode) {
        FusedQueue<T> qs = queue;
        if (qs != null && (mode & 4) == 0) {
            int m = qs.requestFusion(mode);
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public final boolean offer(R e) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
