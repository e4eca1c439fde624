/*
 * Maps each upstream value through mapper before passing it downstream, and subscribeActual wraps
 * every new observer in a MapSubscriber on the source. In the direct path, a null result or a
 * thrown exception from mapper is handed to fail and nothing is emitted.
 */
package unnamed;

public final class MapObservable2<T, U> extends SourceBackedAdapter<T, U> {

  public final ThrowingFunction<? super T, ? extends U> mapper;

  public MapObservable2(Subscribable<T> source, ThrowingFunction<? super T, ? extends U> mapper) {
    super(source);
    this.mapper = mapper;
  }

  @Override public void subscribeActual(Observer<? super U> o) {
    source.subscribe(new MapSubscriber<>(o, mapper));
  }

  public static final class MapSubscriber<T, U> extends FuseableObserver<T, U> {
    public final ThrowingFunction<? super T, ? extends U> mapper;

    public MapSubscriber(Observer<? super U> actual, ThrowingFunction<? super T, ? extends U> mapper) {
      super(actual);
      this.mapper = mapper;
    }

    @Override public void onNext(T t) {
      if (done) {
        return;
      }

      // In a fused mode values are pulled through poll(), so only signal availability.
      if (sourceMode != 0) {
        downstream.onNext(null);
        return;
      }

      U v;

      try {
        v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
      } catch (Throwable ex) {
        fail(ex);
        return;
      }
      downstream.onNext(v);
    }

    @Override public int requestFusion(int mode) {
      return boundaryFusion(mode);
    }

    /**
     * An empty queue yields null. A mapper exception or a null mapped value is thrown to the
     * caller of poll rather than handed to fail.
     */
    @Override public U poll() throws Exception {
      T t = queue.poll();
      return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
    }
  }
}
