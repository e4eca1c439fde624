/*
 * Single-value source: each subscriber gets a no-op subscription and then the fixed value, and
 * call() returns that value directly.
 */
package unnamed;

public final class ConstantSingle<T> extends SettingsSource<T> implements ValueCallable<T> {
  public final T value;

  public ConstantSingle(T value) {
    this.value = value;
  }

  @Override public void subscribeActual(SingleObserverCallback2<? super T> observer) {
    observer.onSubscribe(NoopAuth.instance());
    observer.onSuccess(value);
  }

  @Override public T call() {
    return value;
  }
}
