/*
 * Bridges a completable source to a ResultObserver. On a valid subscribe it stores the upstream
 * handle and gives the downstream this object as its subscription. Completion and errors pass
 * straight through, and cancel disposes the stored upstream.
 */
package unnamed;

/**
 * Adapts a ResultObserver as a subscription-based subscriber.
 */
public final class ReactiveSubscriber<T> implements CompletableObserver, Subscription {
    public final ResultObserver<? super T> downstream;
    public Disposable upstream;

    public ReactiveSubscriber(ResultObserver<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Only the first valid handle is kept and forwarded.
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void request(long n) {
        // requests are ignored
    }

    @Override
    public void cancel() {
        upstream.dispose();
    }
}
