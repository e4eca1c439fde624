/*
 * Emits the element at a zero-based index of an upstream publisher, or a fallback when the source
 * ends first. The subscriber requests without limit and counts onNext calls. When the count
 * reaches index, it cancels upstream and completes with that element. After that, done makes it
 * ignore further signals. On early completion it emits defaultValue if one is set. With no
 * default, it signals NoSuchElementException when errorIfEmpty is true and otherwise just
 * completes.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ObservableElementAt<T> extends UpstreamOperator<T, T> {
  public final long index;
  public final T defaultValue;
  public final boolean errorIfEmpty;

  public ObservableElementAt(Publisher<T> source, long index, T defaultValue,
                             boolean errorIfEmpty) {
    super(source);
    this.index = index;
    this.defaultValue = defaultValue;
    this.errorIfEmpty = errorIfEmpty;
  }

  @Override
  public void subscribeActual(ResultObserver<? super T> t) {
    upstream.subscribe(new ElementAtSubscriber<T>(t, index, defaultValue, errorIfEmpty));
  }

  public static final class ElementAtSubscriber<T> extends DeferredValueSubscription<T>
      implements FlowableSubscriber<T> {
    public final T defaultValue;
    public final boolean errorIfEmpty;
    public final long index;

    public Subscription upstream;

    public boolean done;

    public long count;

    public ElementAtSubscriber(ResultObserver<? super T> actual, long index, T defaultValue, boolean errorIfEmpty) {
      super(actual);
      this.index = index;
      this.defaultValue = defaultValue;
      this.errorIfEmpty = errorIfEmpty;
    }

    @Override
    public void onSubscribe(Subscription s) {
      if (SubscriptionHelper.validate(upstream, s)) {
        this.upstream = s;

        downstream.onSubscribe(this);

        // Requests everything, since items are only counted and never buffered; the cancel at the
        // index ends the flow.
        s.request(Long.MAX_VALUE);
      }
    }

    @Override
    public void cancel() {
      super.cancel();
      upstream.cancel();
    }

    @Override
    public void onNext(T t) {
      if (done) {
        return;
      }
      long c = count;
      // Index 2 takes the third item: the calls that see counts 0 and 1 only increment, and the
      // call that sees 2 delivers.
      if (c == index) {
        done = true;
        upstream.cancel();
        complete(t);
        return;
      }
      count = c + 1;
    }

    @Override
    public void onError(Throwable t) {
      if (done) {
        // Downstream already got its terminal signal, so a late error goes to RxPlugins.onError
        // instead.
        RxPlugins.onError(t);
        return;
      }
      done = true;
      downstream.onError(t);
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;
      T v = defaultValue;
      if (v == null) {
        if (errorIfEmpty) {
          downstream.onError(new NoSuchElementException());
        } else {
          downstream.onComplete();
        }
      } else {
        complete(v);
      }
    }
  }
}
