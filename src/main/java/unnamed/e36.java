package unnamed;

/**
 * Base of the e46 sources: a hands the observer to C, which each source implements.
 */
public abstract class e36<T> implements e46<T> {

    @Override
    public final void a(z36<? super T> observer) {
        ObjectHelper.requireNonNull(observer, "observer is null");
        C(observer);
    }

    public abstract void C(z36<? super T> observer);

    /** Subscribes and waits for the value; null when the source completes empty. */
    public final T b() {
        final BlockingSingleObserver<T> observer = new BlockingSingleObserver<>();
        a(new z36<T>() {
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

    /**
     * Maps the value to a single and emits that single's value; completes empty when this does.
     */
    public final <R> e36<R> p(final ThrowingFunction<? super T, ? extends xz9<? extends R>> mapper) {
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        final e36<T> source = this;
        return new e36<R>() {
            @Override
            public void C(final z36<? super R> observer) {
                final SequentialDisposable current = new SequentialDisposable();
                observer.onSubscribe(current);
                source.a(new z36<T>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        current.replace(disposable);
                    }

                    @Override
                    public void onSuccess(T value) {
                        xz9<? extends R> next;
                        try {
                            next = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null SingleSource");
                        } catch (Throwable error) {
                            ErrorReporter.throwIfFatal(error);
                            observer.onError(error);
                            return;
                        }
                        if (current.isDisposed()) {
                            return;
                        }
                        next.subscribe(new SingleObserver<R>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                current.replace(d);
                            }

                            @Override
                            public void onSuccess(R result) {
                                observer.onSuccess(result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                observer.onError(e);
                            }
                        });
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
            }
        };
    }
}
