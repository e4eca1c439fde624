/*
 * Adapts a single-value source to a stream subscriber. Each subscriber gets a wrapper that reports
 * the subscription once, delivers the value through complete and passes errors straight through.
 * Cancelling cancels the pending value and disposes the upstream.
 */
package unnamed;

public final class SingleToFlowable<T> extends Observable3<T> {

  public final Publisher3<? extends T> source;

  public SingleToFlowable(Publisher3<? extends T> source) {
    this.source = source;
  }

  @Override
  public void subscribeActual(ResultObserver<? super T> s) {
    source.subscribe(new SingleToFlowableSubscriber<>(s));
  }

  public static final class SingleToFlowableSubscriber<T> extends DeferredValueSubscription<T>
  implements SingleObserver<T> {

    public Disposable upstream;

    public SingleToFlowableSubscriber(ResultObserver<? super T> downstream) {
      super(downstream);
    }

    @Override
    public void onSubscribe(Disposable d) {
      // Only the first valid upstream is stored and announced downstream.
      if (DisposableHelper.validate(this.upstream, d)) {
        this.upstream = d;

        downstream.onSubscribe(this);
      }
    }

    @Override
    public void cancel() {
      super.cancel();
      upstream.dispose();
    }

    @Override
    public void onSuccess(T value) {
      // complete hands the single value to the deferred-value subscription for delivery.
      complete(value);
    }

    @Override
    public void onError(Throwable e) {
      downstream.onError(e);
    }
  }
}
