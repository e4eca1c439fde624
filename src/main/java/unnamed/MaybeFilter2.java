/*
 * Filters a single value. Each subscriber gets its own FilterObserver on the source. When the
 * upstream succeeds, the predicate decides: a passing value goes down as success, and a failing
 * one completes downstream with no value. A throwing predicate becomes an error once fatal
 * throwables have been rethrown, and disposal forwards to the upstream disposable.
 */
package unnamed;

public final class MaybeFilter2<T> extends SettingsSource<T> {
  public final Publisher3<T> source;
  public final ThrowingPredicate<? super T> predicate;

  public MaybeFilter2(Publisher3<T> source, ThrowingPredicate<? super T> predicate) {
    this.source = source;
    this.predicate = predicate;
  }

  @Override
  public void subscribeActual(final SingleObserverCallback2<? super T> downstream) {
    source.subscribe(new FilterObserver<T>(downstream, predicate));
  }

  public static final class FilterObserver<T> implements SingleObserver<T>, Disposable {

    public final SingleObserverCallback2<? super T> downstream;

    public final ThrowingPredicate<? super T> predicate;

    public Disposable upstream;

    public FilterObserver(SingleObserverCallback2<? super T> actual, ThrowingPredicate<? super T> predicate) {
      this.downstream = actual;
      this.predicate = predicate;
    }

    @Override
    public void dispose() {
      Disposable d = upstream;
      // The field is set to DISPOSED before the old disposable is disposed, so isDisposed reports
      // true from then on.
      upstream = DisposableHelper.DISPOSED;
      d.dispose();
    }

    @Override
    public boolean isDisposed() {
      return upstream.isDisposed();
    }

    @Override
    public void onSubscribe(Disposable d) {
      // validate rejects a second subscription, so only the first upstream is kept and handed on.
      if (DisposableHelper.validate(this.upstream, d)) {
        this.upstream = d;

        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onSuccess(T value) {
      boolean b;
      try {
        b = predicate.test(value);
      } catch (Throwable ex) {
        // Fatal throwables are rethrown; only the rest reach downstream as errors.
        ErrorReporter.throwIfFatal(ex);
        downstream.onError(ex);
        return;
      }

      if (b) {
        downstream.onSuccess(value);
      } else {
        downstream.onComplete();
      }
    }

    @Override
    public void onError(Throwable e) {
      downstream.onError(e);
    }
  }
}
