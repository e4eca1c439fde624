/*
 * Callbacks for a subscription's disposable, a success value, an error and completion.
 */
package unnamed;

public interface SingleObserverCallback2<T> {
    void onSubscribe(Disposable disposable);

    void onSuccess(T value);

    void onError(Throwable throwable);

    void onComplete();
}
