package unnamed;

/**
 * Receives the Disposable of a valueless source, then its completion or its error.
 */
public interface CompletableObserver {
    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable e);
}
