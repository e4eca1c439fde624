/*
 * Receives a subscription, then results, errors and completion as callbacks.
 */
package unnamed;

/** Basic result callback */
public interface ResultObserver<T> {
  public void onSubscribe(Subscription subscription);
  public void onNext(T result);
  public void onError(Throwable throwable);
  public void onComplete();
}
