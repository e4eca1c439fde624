package unnamed;

import java.util.concurrent.Callable;

/**
 * Base of the valueless sources: subscribe hands the observer to subscribeActual.
 */
public abstract class Completable extends BaseCompletable implements CompletableSource {

    @Override
    public final void subscribe(CompletableObserver observer) {
        ObjectHelper.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            RxPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(e);
            throw npe;
        }
    }

    public abstract void subscribeActual(CompletableObserver observer);

    /** Subscribes a cc1 observer, so that the short-named operators of BaseCompletable chain on this work. */
    @Override
    public void z(final cc1 observer) {
        subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(final Disposable d) {
                observer.a(new el2() {
                    @Override
                    public void dispose() {
                        d.dispose();
                    }

                    @Override
                    public boolean b() {
                        return d.isDisposed();
                    }
                });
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

    /** Subscribes and drops the result; an error goes to RxPlugins. */
    public final Disposable subscribe() {
        AtomicDisposableHolder observer = new AtomicDisposableHolder();
        subscribe(observer);
        return observer;
    }

    /** Subscribes with a completion callback; an error goes to RxPlugins. */
    public final Disposable subscribe(ThrowingRunnable onComplete) {
        CompletableCallback observer = new CompletableCallback(ObjectHelper.requireNonNull(onComplete, "onComplete is null"));
        subscribe(observer);
        return observer;
    }

    public final Disposable subscribe(ThrowingRunnable onComplete, Consumer3<? super Throwable> onError) {
        CompletableCallback observer = new CompletableCallback(
                ObjectHelper.requireNonNull(onError, "onError is null"),
                ObjectHelper.requireNonNull(onComplete, "onComplete is null"));
        subscribe(observer);
        return observer;
    }

    /** subscribe(onComplete, onError) for a plain Runnable. */
    public final Disposable y(Runnable onComplete, Consumer3<? super Throwable> onError) {
        return subscribe(onComplete::run, onError);
    }

    /** Completes at once. */
    public static Completable complete() {
        return new Completable() {
            @Override
            public void subscribeActual(CompletableObserver observer) {
                EmptyDisposable.complete(observer);
            }
        };
    }

    /** Hands each subscriber a CompletionListener that source signals through; the first signal wins. */
    public static Completable create(ThrowingConsumer source) {
        return new ObservableCreate(ObjectHelper.requireNonNull(source, "source is null"));
    }

    /** Runs action at each subscription, then completes, or fails with what it threw. */
    public static Completable fromAction(ThrowingRunnable action) {
        return new RunnableCompletable(ObjectHelper.requireNonNull(action, "run is null"));
    }

    /** A Single of what supplier returns once this completes; a null or a throw becomes the error. */
    public final <T> Single<T> orElseGet(Callable<? extends T> supplier) {
        return new DeferredSingle<>(this, ObjectHelper.requireNonNull(supplier, "completionValueSupplier is null"), null);
    }

    public final <T> Single<T> D(Callable<? extends T> supplier) {
        return orElseGet(supplier);
    }

    public final Completable e(CompletableSource next) {
        return andThen(next);
    }

    /** The value or emptiness of next, once this completes; an error of this ends it. */
    public final <T> SettingsSource<T> f(final MaybeSource<T> next) {
        ObjectHelper.requireNonNull(next, "next is null");
        final Completable source = this;
        return new SettingsSource<T>() {
            @Override
            public void subscribeActual(final SingleObserverCallback2<? super T> observer) {
                final SequentialDisposable current = new SequentialDisposable();
                observer.onSubscribe(current);
                source.subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        current.replace(d);
                    }

                    @Override
                    public void onComplete() {
                        if (current.isDisposed()) {
                            return;
                        }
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
                            public void onError(Throwable e) {
                                observer.onError(e);
                            }

                            @Override
                            public void onComplete() {
                                observer.onComplete();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                });
            }
        };
    }

    public static Completable h() {
        return complete();
    }

    /** Hands the error to onError as it passes; the error, with any that onError throws, still goes on. */
    public final Completable m(final Consumer3<? super Throwable> onError) {
        ObjectHelper.requireNonNull(onError, "onError is null");
        final Completable source = this;
        return new Completable() {
            @Override
            public void subscribeActual(final CompletableObserver observer) {
                source.subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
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
                });
            }
        };
    }

    public final Completable then(CompletableSource next) {
        return andThen(next);
    }

    public final Completable withScheduler(Scheduler2 scheduler) {
        return observeOn(scheduler);
    }

    public final Completable l(ThrowingRunnable onComplete) {
        return doOnComplete(onComplete);
    }

    public final Completable t(ThrowingPredicate<? super Throwable> predicate) {
        return onErrorComplete(predicate);
    }

    public final Completable i(Scheduler2 scheduler) {
        return observeOn(scheduler);
    }

    /** The completable that transformer makes of this one. */
    public final Completable i(Transformer4<? super Completable, ? extends CompletableSource> transformer) {
        final CompletableSource result = ObjectHelper.requireNonNull(transformer, "transformer is null").apply(this);
        return result instanceof Completable ? (Completable) result : new Completable() {
            @Override
            public void subscribeActual(CompletableObserver observer) {
                result.subscribe(observer);
            }
        };
    }

    /** Runs next after this completes. */
    public final Completable andThen(CompletableSource next) {
        return new CompletableAndThenCompletable(this, ObjectHelper.requireNonNull(next, "next is null"));
    }

    /** Subscribes to next after this completes, and emits its value. */
    public final <T> Single<T> andThen(final Publisher3<T> next) {
        ObjectHelper.requireNonNull(next, "next is null");
        final Completable source = this;
        return new Single<T>() {
            @Override
            public void subscribeActual(final SingleObserver<? super T> observer) {
                final SequentialDisposable current = new SequentialDisposable();
                observer.onSubscribe(current);
                source.subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        current.replace(d);
                    }

                    @Override
                    public void onComplete() {
                        if (!current.isDisposed()) {
                            next.subscribe(new SingleObserver<T>() {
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
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                });
            }
        };
    }

    /** Runs onComplete before the completion reaches downstream. */
    public final Completable doOnComplete(ThrowingRunnable onComplete) {
        ObjectHelper.requireNonNull(onComplete, "onComplete is null");
        return new ObservableDoLifecycle(this, d -> { }, e -> { }, onComplete, () -> { }, () -> { }, () -> { });
    }

    /** Subscribes to this completable on the scheduler's thread. */
    public final Completable subscribeOn(Scheduler2 scheduler) {
        return new SubscribeOnObservable(this, ObjectHelper.requireNonNull(scheduler, "scheduler is null"));
    }

    /** Delivers the completion or the error on the scheduler's thread. */
    public final Completable observeOn(Scheduler2 scheduler) {
        return new CompletableObserveOn(this, ObjectHelper.requireNonNull(scheduler, "scheduler is null"));
    }

    /** Runs this once, at the first subscriber, and replays its end to every subscriber. */
    public final Completable cache() {
        return new CompletableCache(this);
    }

    /** Completes instead of failing when predicate accepts the error. */
    public final Completable onErrorComplete(ThrowingPredicate<? super Throwable> predicate) {
        return new OnErrorCompleteOperator(this, ObjectHelper.requireNonNull(predicate, "predicate is null"));
    }

    /** Completes instead of failing, whatever the error. */
    public final Completable onErrorComplete() {
        return onErrorComplete(e -> true);
    }

    /** Runs onError before the error reaches downstream. */
    public final Completable doOnError(Consumer3<? super Throwable> onError) {
        ObjectHelper.requireNonNull(onError, "onError is null");
        return new ObservableDoLifecycle(this, d -> { }, onError, () -> { }, () -> { }, () -> { }, () -> { });
    }

    /**
     * As retry(predicate), at most times times for each subscriber: once they are used up, the
     * error passes on without predicate being asked.
     */
    public final Completable retry(final long times, final ThrowingPredicate<? super Throwable> predicate) {
        ObjectHelper.requireNonNull(predicate, "predicate is null");
        final Completable source = this;
        return new Completable() {
            @Override
            public void subscribeActual(CompletableObserver observer) {
                final long[] left = {times};
                source.retry(e -> left[0]-- > 0 && predicate.test(e)).subscribe(observer);
            }
        };
    }

    /** Subscribes to this completable again after each error that predicate accepts; other errors pass on. */
    public final Completable retry(final ThrowingPredicate<? super Throwable> predicate) {
        ObjectHelper.requireNonNull(predicate, "predicate is null");
        final Completable source = this;
        return new Completable() {
            @Override
            public void subscribeActual(final CompletableObserver observer) {
                final SequentialDisposable current = new SequentialDisposable();
                observer.onSubscribe(current);
                source.subscribe(new CompletableObserver() {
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
                        boolean again;
                        try {
                            again = predicate.test(e);
                        } catch (Throwable ex) {
                            ErrorReporter.throwIfFatal(ex);
                            observer.onError(new CompositeException(e, ex));
                            return;
                        }
                        if (again && !current.isDisposed()) {
                            source.subscribe(this);
                        } else {
                            observer.onError(e);
                        }
                    }
                });
            }
        };
    }

    /**
     * Subscribes again each time the publisher that handler makes of this completable's errors
     * emits; ends with that publisher's error or completion. Each error of this completable goes
     * to the error stream that handler was given.
     */
    public final Completable v(final ThrowingFunction<? super ErrorStream, ? extends Publisher2<?>> handler) {
        ObjectHelper.requireNonNull(handler, "handler is null");
        final Completable source = this;
        return new Completable() {
            @Override
            public void subscribeActual(final CompletableObserver observer) {
                final SequentialDisposable current = new SequentialDisposable();
                final java.util.concurrent.atomic.AtomicReference<Subscription> signal = new java.util.concurrent.atomic.AtomicReference<>();
                final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
                final ErrorStream errors = new ErrorStream();
                observer.onSubscribe(new Disposable() {
                    @Override
                    public void dispose() {
                        current.dispose();
                        Subscription s = signal.get();
                        if (s != null) {
                            s.cancel();
                        }
                    }

                    @Override
                    public boolean isDisposed() {
                        return current.isDisposed();
                    }
                });
                final CompletableObserver attempt = new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        current.replace(d);
                    }

                    @Override
                    public void onComplete() {
                        if (done.compareAndSet(false, true)) {
                            Subscription s = signal.get();
                            if (s != null) {
                                s.cancel();
                            }
                            observer.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        errors.emit(e);
                    }
                };
                Publisher2<?> signals;
                try {
                    signals = ObjectHelper.requireNonNull(handler.apply(errors), "The handler returned a null Publisher");
                } catch (Throwable e) {
                    ErrorReporter.throwIfFatal(e);
                    observer.onError(e);
                    return;
                }
                signals.subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        signal.set(subscription);
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Object value) {
                        if (!done.get() && !current.isDisposed()) {
                            source.subscribe(attempt);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (done.compareAndSet(false, true)) {
                            observer.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (done.compareAndSet(false, true)) {
                            observer.onComplete();
                        }
                    }
                });
                source.subscribe(attempt);
            }
        };
    }

    /** Emits the value that supplier makes once this completes; errors pass through. */
    public final <T> Single<T> toSingle(final java.util.concurrent.Callable<? extends T> supplier) {
        ObjectHelper.requireNonNull(supplier, "completionValueSupplier is null");
        return andThen(Single.fromCallable(supplier));
    }
}
