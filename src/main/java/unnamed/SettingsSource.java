package unnamed;

import java.util.concurrent.Callable;

/**
 * Base of the sources of at most one value: subscribe hands the observer to subscribeActual.
 */
public abstract class SettingsSource<T> implements MaybeSource<T> {

    @Override
    public final void subscribe(SingleObserverCallback2<? super T> observer) {
        ObjectHelper.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    public abstract void subscribeActual(SingleObserverCallback2<? super T> observer);

    /** Completes at once without a value. */
    public static <T> SettingsSource<T> empty() {
        return new SettingsSource<T>() {
            @Override
            public void subscribeActual(SingleObserverCallback2<? super T> observer) {
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onComplete();
            }
        };
    }

    public static <T> SettingsSource<T> just(T value) {
        return new ConstantSingle<>(ObjectHelper.requireNonNull(value, "value is null"));
    }

    /** Calls callable at each subscription: its value, or completion when it returns null. */
    public static <T> SettingsSource<T> fromCallable(Callable<? extends T> callable) {
        return new CallableSingle2<>(ObjectHelper.requireNonNull(callable, "callable is null"));
    }

    /** Asks the supplier for the source at each subscription. */
    public static <T> SettingsSource<T> defer(final Callable<? extends MaybeSource<? extends T>> supplier) {
        ObjectHelper.requireNonNull(supplier, "maybeSupplier is null");
        return new SettingsSource<T>() {
            @Override
            public void subscribeActual(SingleObserverCallback2<? super T> observer) {
                MaybeSource<? extends T> source;
                try {
                    source = ObjectHelper.requireNonNull(supplier.call(), "The maybeSupplier returned a null MaybeSource");
                } catch (Throwable ex) {
                    ErrorReporter.throwIfFatal(ex);
                    EmptyDisposable.error(ex, observer);
                    return;
                }
                source.subscribe(observer);
            }
        };
    }

    /** Hands each subscriber a Callback2 that source signals through; what source throws is the error. */
    public static <T> SettingsSource<T> create(final EmitterSource<T> source) {
        ObjectHelper.requireNonNull(source, "onSubscribe is null");
        return new SettingsSource<T>() {
            @Override
            public void subscribeActual(final SingleObserverCallback2<? super T> observer) {
                final Disposable d = NoopAuth.empty();
                observer.onSubscribe(d);
                try {
                    source.subscribe(new Callback2<T>() {
                        @Override
                        public void onSuccess(T result) {
                            if (!d.isDisposed()) {
                                d.dispose();
                                if (result == null) {
                                    observer.onError(new NullPointerException("onSuccess called with null."));
                                } else {
                                    observer.onSuccess(result);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (!d.isDisposed()) {
                                d.dispose();
                                observer.onComplete();
                            }
                        }
                    });
                } catch (Throwable ex) {
                    ErrorReporter.throwIfFatal(ex);
                    if (!d.isDisposed()) {
                        d.dispose();
                        observer.onError(ex);
                    } else {
                        RxPlugins.onError(ex);
                    }
                }
            }
        };
    }

    /** Completes instead of failing, whatever the error. */
    public final SettingsSource<T> onErrorComplete() {
        final SettingsSource<T> source = this;
        return new SettingsSource<T>() {
            @Override
            public void subscribeActual(final SingleObserverCallback2<? super T> observer) {
                source.subscribe(new SingleObserverCallback2<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(T value) {
                        observer.onSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
            }
        };
    }

    public final SettingsSource<T> filter(ThrowingPredicate<? super T> predicate) {
        return new MaybeFilter<>(this, ObjectHelper.requireNonNull(predicate, "predicate is null"));
    }
}
