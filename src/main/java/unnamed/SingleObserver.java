package unnamed;

/**
 * Receives the Disposable of a one-value source, then either its value or its error.
 */
public interface SingleObserver<T> {
    void onSubscribe(Disposable d);

    void onSuccess(T value);

    void onError(Throwable e);
}
