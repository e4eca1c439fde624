package unnamed;

/**
 * On each subscription, passes NoopAuth.instance() to onSubscribe, then succeeds at once with the
 * stored value.
 */
public final class ValueSingle<T> extends Single<T> {
  public final T value;

  public ValueSingle(T value) {
    this.value = value;
  }

  @Override
  public void subscribeActual(SingleObserver<? super T> observer) {
    observer.onSubscribe(NoopAuth.instance());
    observer.onSuccess(value);
  }
}
