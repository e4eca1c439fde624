/*
 * Callbacks for a single-value source: subscription, one value or one error, and a disposal check.
 */
package unnamed;

public interface SingleObserverCallback<T> {

  boolean isDisposed();

  void onSubscribe(Disposable d);

  void onSuccess(T value);

  void onError(Throwable e);
}
