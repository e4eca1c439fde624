package unnamed;

/**
 * What an Observable.create callback signals through: values, then an error or the end.
 */
public interface ObservableEmitter<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
