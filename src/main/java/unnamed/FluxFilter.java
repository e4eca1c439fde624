/*
 * Operator that relays items downstream while the predicate accepts them. The first rejected item
 * cancels upstream and completes downstream, and a predicate that throws cancels upstream and
 * errors downstream. FilterSubscriber sits between the two sides and serves as the downstream's
 * Subscription, so requests and cancellation pass straight through to upstream.
 */
package unnamed;

public final class FluxFilter<T> extends UpstreamOperator<T, T> {

  public final ThrowingPredicate<? super T> predicate;

  public FluxFilter(Publisher<T> source, ThrowingPredicate<? super T> predicate) {
    super(source);
    this.predicate = predicate;
  }

  @Override
  public void subscribeActual(ResultObserver<? super T> s) {
    upstream.subscribe(new FilterSubscriber<>(s, predicate));
  }

  public static final class FilterSubscriber<T> implements FlowableSubscriber<T>, Subscription {

    public final ResultObserver<? super T> downstream;

    public final ThrowingPredicate<? super T> predicate;

    public Subscription upstream;

    /**
     * Set by the first terminal signal. After that, items and completions are dropped and any
     * further errors go to RxPlugins.onError.
     */
    public boolean done;

    public FilterSubscriber(ResultObserver<? super T> actual, ThrowingPredicate<? super T> predicate) {
      this.downstream = actual;
      this.predicate = predicate;
    }

    @Override
    public void onSubscribe(Subscription s) {
      if (SubscriptionHelper.validate(upstream, s)) {
        this.upstream = s;

        downstream.onSubscribe(this);
      }
    }

    @Override
    public void cancel() {
      upstream.cancel();
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;

      downstream.onComplete();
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

    @Override
    public void onNext(T t) {
      if (done) {
        return;
      }

      boolean b;

      try {
        b = predicate.test(t);
      } catch (Throwable ex) {
        // Upstream is cancelled before onError so it stops sending; onError then sets done.
        ErrorReporter.throwIfFatal(ex);
        upstream.cancel();
        onError(ex);
        return;
      }

      if (b) {
        downstream.onNext(t);
      } else {
        // done is set before cancelling, so anything upstream still delivers is ignored.
        done = true;
        upstream.cancel();
        downstream.onComplete();
      }
    }

    @Override
    public void request(long n) {
      upstream.request(n);
    }
  }
}
