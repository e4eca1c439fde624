package unnamed;

/**
 * Takes the values that a generator pushes, then its end or its error.
 */
public interface Emitter<T> extends BasicEmitter<T>, ItemEmitter<T>, ObservableEmitter<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
