package unnamed;

/**
 * Base of the e46 sources: a hands the observer to C, which each source implements.
 */
public abstract class Maybe<T> implements e46<T> {

    @Override
    public final void a(MaybeObserver<? super T> observer) {
        ObjectHelper.requireNonNull(observer, "observer is null");
        C(observer);
    }

    public abstract void C(MaybeObserver<? super T> observer);

    /** Subscribes and waits for the value; null when the source completes empty. */
    public final T b() {
        final BlockingSingleObserver<T> observer = new BlockingSingleObserver<>();
        a(new MaybeObserver<T>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                observer.onSubscribe(disposable);
            }

            @Override
            public void onSuccess(T value) {
                observer.onSuccess(value);
            }

            @Override
            public void onError(Throwable throwable) {
                observer.onError(throwable);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
        return observer.blockingGet();
    }
}
