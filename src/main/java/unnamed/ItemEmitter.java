package unnamed;

/**
 * What a generated stream's callback signals through: one value, the end, or an error.
 */
public interface ItemEmitter<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
