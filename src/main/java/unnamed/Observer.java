/*
 * Callbacks for a stream: subscription handle, each value, then error or completion.
 */
package unnamed;

public interface Observer<T> {
    void onSubscribe(Disposable disposable);

    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
