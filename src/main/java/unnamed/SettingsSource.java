package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base of the sources of at most one value: subscribe hands the observer to subscribeActual.
 */
public abstract class SettingsSource<T> extends Maybe<T> implements MaybeSource<T> {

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

    /** Subscribes with a success callback; completion without a value calls nothing, an error goes to RxPlugins. */
    public final Disposable subscribe(final Consumer3<? super T> onSuccess) {
        ObjectHelper.requireNonNull(onSuccess, "onSuccess is null");
        return authenticateWithRetry(onSuccess, RxPlugins::onError, () -> { });
    }

    /** Hands the value to onSuccess or the error to onError; an empty end calls neither. */
    public final void subscribe(final Consumer3<? super T> onSuccess, final Consumer3<? super Throwable> onError) {
        authenticateWithRetry(onSuccess, onError, () -> { });
    }

    /** Subscribes a MaybeObserver, so that the short-named Maybe forms work on this source. */
    @Override
    public final void C(MaybeObserver<? super T> observer) {
        subscribe(observer);
    }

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

    /** observeOn the main thread. */
    public final SettingsSource<T> observeOnMain() {
        return observeOn(MainThreadScheduler.get());
    }

    /** Hands the value, the error or the completion on on the scheduler's thread. */
    public final SettingsSource<T> observeOn(final Scheduler2 scheduler) {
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
                        scheduler.schedule(() -> observer.onSuccess(value));
                    }

                    @Override
                    public void onError(Throwable e) {
                        scheduler.schedule(() -> observer.onError(e));
                    }

                    @Override
                    public void onComplete() {
                        scheduler.schedule(observer::onComplete);
                    }
                });
            }
        };
    }

    /** Completes instead of failing, whatever the error. */
    public final SettingsSource<T> onErrorComplete() {
        return onErrorComplete(error -> true);
    }

    /**
     * Runs the completable that mapper makes of the value, or completes when this is empty.
     * Disposing stops whichever of the two is running.
     */
    public final Completable o(ThrowingFunction<? super T, ? extends CompletableSource> mapper) {
        return flatMap(mapper);
    }

    public final Completable flatMap(final ThrowingFunction<? super T, ? extends CompletableSource> mapper) {
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        final SettingsSource<T> source = this;
        return new Completable() {
            @Override
            public void subscribeActual(final CompletableObserver observer) {
                final SequentialDisposable current = new SequentialDisposable();
                observer.onSubscribe(current);
                source.subscribe(new SingleObserverCallback2<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        current.replace(d);
                    }

                    @Override
                    public void onSuccess(T value) {
                        CompletableSource next;
                        try {
                            next = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
                        } catch (Throwable e) {
                            ErrorReporter.throwIfFatal(e);
                            observer.onError(e);
                            return;
                        }
                        if (!current.isDisposed()) {
                            next.subscribe(new CompletableObserver() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    current.replace(d);
                                }

                                @Override
                                public void onComplete() {
                                    observer.onComplete();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    observer.onError(e);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
            }
        };
    }

    public final <R> SettingsSource<R> map(ThrowingFunction<? super T, ? extends R> mapper) {
        return new MapSingle2<>(this, ObjectHelper.requireNonNull(mapper, "mapper is null"));
    }

    /** Subscribes to this source on the scheduler's thread. */
    public final SettingsSource<T> subscribeOn(Scheduler2 scheduler) {
        return new SingleSubscribeOn<>(this, ObjectHelper.requireNonNull(scheduler, "scheduler is null"));
    }

    /** A Single of the value, or of defaultValue when this completes empty. */
    public final Single<T> defaultIfEmpty(T defaultValue) {
        return new MaybeWithDefault<>(this, ObjectHelper.requireNonNull(defaultValue, "defaultValue is null"));
    }

    /** The value of the single that mapper makes of this value, or empty when this is empty. */
    public final <R> SettingsSource<R> p(final ThrowingFunction<? super T, ? extends Publisher3<? extends R>> mapper) {
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        final SettingsSource<T> source = this;
        return new SettingsSource<R>() {
            @Override
            public void subscribeActual(final SingleObserverCallback2<? super R> observer) {
                final SequentialDisposable current = new SequentialDisposable();
                observer.onSubscribe(current);
                source.subscribe(new SingleObserverCallback2<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        current.replace(d);
                    }

                    @Override
                    public void onSuccess(T value) {
                        Publisher3<? extends R> next;
                        try {
                            next = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null Single");
                        } catch (Throwable e) {
                            ErrorReporter.throwIfFatal(e);
                            observer.onError(e);
                            return;
                        }
                        if (!current.isDisposed()) {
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
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
            }
        };
    }

    public static <T> SettingsSource<T> k() {
        return empty();
    }

    public static <T> SettingsSource<T> s(T value) {
        return just(value);
    }

    /** Fails every subscriber with the error. */
    public static <T> SettingsSource<T> l(Throwable error) {
        return new ErrorObservable<>(ObjectHelper.requireNonNull(error, "error is null"));
    }

    public final <R> SettingsSource<R> t(ThrowingFunction<? super T, ? extends R> mapper) {
        return map(mapper);
    }

    public final SettingsSource<T> m(ThrowingPredicate<? super T> predicate) {
        return filter(predicate);
    }

    public final SettingsSource<T> F(MaybeSource<? extends T> other) {
        return switchIfEmpty(other);
    }

    /** A Single of the value; empty fails with NoSuchElementException. */
    public final Single<T> I() {
        return new MaybeWithDefault<>(this, null);
    }

    /** Subscribes and waits; the value, or null when this completes empty; an error is thrown. */
    public final T blockingGet() {
        BlockingSingleObserver<T> observer = new BlockingSingleObserver<>();
        subscribe(observer);
        return observer.blockingGet();
    }

    /**
     * Subscribes with one callback for the value, one for the error and one for an empty
     * completion; an exception thrown by a callback goes to RxPlugins.
     */
    public final Disposable authenticateWithRetry(final Consumer3<? super T> onSuccess,
            final Consumer3<? super Throwable> onError, final ThrowingRunnable onComplete) {
        final SequentialDisposable current = new SequentialDisposable();
        subscribe(new SingleObserverCallback2<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                current.replace(d);
            }

            @Override
            public void onSuccess(T value) {
                try {
                    onSuccess.accept(value);
                } catch (Throwable e) {
                    ErrorReporter.throwIfFatal(e);
                    RxPlugins.onError(e);
                }
            }

            @Override
            public void onError(Throwable error) {
                try {
                    onError.accept(error);
                } catch (Throwable e) {
                    ErrorReporter.throwIfFatal(e);
                    RxPlugins.onError(new CompositeException(error, e));
                }
            }

            @Override
            public void onComplete() {
                try {
                    onComplete.run();
                } catch (Throwable e) {
                    ErrorReporter.throwIfFatal(e);
                    RxPlugins.onError(e);
                }
            }
        });
        return current;
    }

    /** Subscribes to the source that resumeFunction makes of the error, in place of failing with it. */
    public final SettingsSource<T> onErrorResumeNext(
            final ThrowingFunction<? super Throwable, ? extends MaybeSource<? extends T>> resumeFunction) {
        ObjectHelper.requireNonNull(resumeFunction, "resumeFunction is null");
        final SettingsSource<T> source = this;
        return new SettingsSource<T>() {
            @Override
            public void subscribeActual(final SingleObserverCallback2<? super T> observer) {
                final SequentialDisposable current = new SequentialDisposable();
                observer.onSubscribe(current);
                source.subscribe(new SingleObserverCallback2<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        current.replace(d);
                    }

                    @Override
                    public void onSuccess(T value) {
                        observer.onSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MaybeSource<? extends T> next;
                        try {
                            next = ObjectHelper.requireNonNull(resumeFunction.apply(e), "resumeFunction returned null");
                        } catch (Throwable ex) {
                            ErrorReporter.throwIfFatal(ex);
                            observer.onError(new CompositeException(e, ex));
                            return;
                        }
                        if (!current.isDisposed()) {
                            next.subscribe(new SingleObserverCallback2<T>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    current.replace(d);
                                }

                                @Override
                                public void onSuccess(T value) {
                                    observer.onSuccess(value);
                                }

                                @Override
                                public void onError(Throwable error) {
                                    observer.onError(error);
                                }

                                @Override
                                public void onComplete() {
                                    observer.onComplete();
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
            }
        };
    }

    /** Subscribes to other when this completes without a value. */
    public final SettingsSource<T> switchIfEmpty(final MaybeSource<? extends T> other) {
        ObjectHelper.requireNonNull(other, "other is null");
        final SettingsSource<T> source = this;
        return new SettingsSource<T>() {
            @Override
            public void subscribeActual(final SingleObserverCallback2<? super T> observer) {
                final SequentialDisposable current = new SequentialDisposable();
                observer.onSubscribe(current);
                source.subscribe(new SingleObserverCallback2<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        current.replace(d);
                    }

                    @Override
                    public void onSuccess(T value) {
                        observer.onSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        if (!current.isDisposed()) {
                            other.subscribe(new SingleObserverCallback2<T>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    current.replace(d);
                                }

                                @Override
                                public void onSuccess(T value) {
                                    observer.onSuccess(value);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    observer.onError(e);
                                }

                                @Override
                                public void onComplete() {
                                    observer.onComplete();
                                }
                            });
                        }
                    }
                });
            }
        };
    }

    /** Delivers the value, the completion or the error after the delay, on the computation scheduler. */
    public final SettingsSource<T> delay(final long delay, final TimeUnit unit) {
        ObjectHelper.requireNonNull(unit, "unit is null");
        final SettingsSource<T> source = this;
        final Scheduler2 scheduler = SchedulerProvider.getComputationScheduler();
        return new SettingsSource<T>() {
            @Override
            public void subscribeActual(final SingleObserverCallback2<? super T> observer) {
                source.subscribe(new DelayObserver<T>(observer, delay, unit, scheduler));
            }
        };
    }

    /** Holds the upstream Disposable, then the delayed delivery, so one dispose cancels either. */
    static final class DelayObserver<T> extends AtomicReference<Disposable>
            implements SingleObserverCallback2<T>, Disposable, Runnable {
        final SingleObserverCallback2<? super T> downstream;
        final long delay;
        final TimeUnit unit;
        final Scheduler2 scheduler;
        T value;
        Throwable error;

        DelayObserver(SingleObserverCallback2<? super T> downstream, long delay, TimeUnit unit, Scheduler2 scheduler) {
            this.downstream = downstream;
            this.delay = delay;
            this.unit = unit;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            this.value = value;
            DisposableHelper.replace(this, scheduler.scheduleDelayed(this, delay, unit));
        }

        @Override
        public void onError(Throwable e) {
            this.error = e;
            DisposableHelper.replace(this, scheduler.scheduleDelayed(this, delay, unit));
        }

        @Override
        public void onComplete() {
            DisposableHelper.replace(this, scheduler.scheduleDelayed(this, delay, unit));
        }

        @Override
        public void run() {
            Throwable ex = error;
            if (ex != null) {
                downstream.onError(ex);
            } else if (value != null) {
                downstream.onSuccess(value);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }
    }

    /** Completes instead of failing when predicate accepts the error; a throwing predicate fails with both. */
    public final SettingsSource<T> onErrorComplete(final ThrowingPredicate<? super Throwable> predicate) {
        ObjectHelper.requireNonNull(predicate, "predicate is null");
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
                        boolean complete;
                        try {
                            complete = predicate.test(e);
                        } catch (Throwable ex) {
                            ErrorReporter.throwIfFatal(ex);
                            observer.onError(new CompositeException(e, ex));
                            return;
                        }
                        if (complete) {
                            observer.onComplete();
                        } else {
                            observer.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
            }
        };
    }

    /** Hands the value to onSuccess as it passes; an exception that it throws fails this source. */
    public final SettingsSource<T> doOnSuccess(Consumer3<? super T> onSuccess) {
        return peek(ObjectHelper.requireNonNull(onSuccess, "onSuccess is null"), e -> { });
    }

    /** Hands the error to onError as it passes; the error, with any that onError throws, still goes on. */
    public final SettingsSource<T> doOnError(Consumer3<? super Throwable> onError) {
        return peek(v -> { }, ObjectHelper.requireNonNull(onError, "onError is null"));
    }

    public final SettingsSource<T> j(Consumer3<? super T> onSuccess) {
        return doOnSuccess(onSuccess);
    }

    public final SettingsSource<T> i(Consumer3<? super Throwable> onError) {
        return doOnError(onError);
    }

    /** Completes when this ends, with or without a value; the value is dropped. */
    public final Completable r() {
        return flatMap(value -> Completable.complete());
    }

    public final SettingsSource<T> peek(final Consumer3<? super T> onSuccess, final Consumer3<? super Throwable> onError) {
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
                        try {
                            onSuccess.accept(value);
                        } catch (Throwable ex) {
                            ErrorReporter.throwIfFatal(ex);
                            observer.onError(ex);
                            return;
                        }
                        observer.onSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            onError.accept(e);
                        } catch (Throwable ex) {
                            ErrorReporter.throwIfFatal(ex);
                            e = new CompositeException(e, ex);
                        }
                        observer.onError(e);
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

    /** The value, if there is one, as a stream. */
    public final Observable3<T> G() {
        return Observable3.fromList(() -> {
            T value = blockingGet();
            return value == null ? java.util.Collections.<T>emptyList() : java.util.Collections.singletonList(value);
        });
    }
}
