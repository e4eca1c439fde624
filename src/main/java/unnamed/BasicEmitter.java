package unnamed;

/**
 * Receives the values of a stream one at a time, then at most one of onError or onComplete.
 */
public interface BasicEmitter<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
