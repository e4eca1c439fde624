package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Base of the one-value sources: subscribe hands the observer to subscribeActual, which each
 * operator implements.
 */
public abstract class Single<T> implements SingleSource<T>, OneValueSource<T> {

    @Override
    public final void subscribe(SingleObserver<? super T> observer) {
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

    public abstract void subscribeActual(SingleObserver<? super T> observer);

    /** Subscribes with callbacks; an error with no callback goes to RxPlugins. */
    public final Disposable subscribe(Consumer3<? super T> onSuccess) {
        return subscribe(onSuccess, e -> RxPlugins.onError(new WrappedThrowable(e)));
    }

    public final Disposable subscribe(Consumer3<? super T> onSuccess, Consumer3<? super Throwable> onError) {
        ConsumerSingleObserver<T> observer = new ConsumerSingleObserver<>(
                ObjectHelper.requireNonNull(onSuccess, "onSuccess is null"),
                ObjectHelper.requireNonNull(onError, "onError is null"));
        subscribe(observer);
        return observer;
    }

    /** Subscribes for the side effects alone; an error goes to RxPlugins. */
    public final Disposable subscribe() {
        return subscribe(value -> { });
    }

    /**
     * Subscribes to both sources and emits zipper's result once both have a value; the first error
     * ends it and disposes the other source.
     */
    public static <T1, T2, R> Single<R> zip(final SingleSource<? extends T1> first, final SingleSource<? extends T2> second,
                                            final BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        ObjectHelper.requireNonNull(zipper, "zipper is null");
        return new Single<R>() {
            @Override
            public void subscribeActual(final SingleObserver<? super R> observer) {
                final CompositeDisposable sources = new CompositeDisposable();
                final Object[] values = new Object[2];
                final AtomicInteger remaining = new AtomicInteger(2);
                final AtomicBoolean done = new AtomicBoolean();
                observer.onSubscribe(sources);
                SingleSource<?>[] both = {first, second};
                for (int i = 0; i < 2; i++) {
                    final int index = i;
                    both[i].subscribe(new SingleObserver<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            sources.add(d);
                        }

                        @Override
                        @SuppressWarnings("unchecked")
                        public void onSuccess(Object value) {
                            values[index] = value;
                            if (remaining.decrementAndGet() != 0 || !done.compareAndSet(false, true)) {
                                return;
                            }
                            R result;
                            try {
                                result = ObjectHelper.requireNonNull(zipper.apply((T1) values[0], (T2) values[1]), "The zipper returned a null value");
                            } catch (Throwable e) {
                                ErrorReporter.throwIfFatal(e);
                                observer.onError(e);
                                return;
                            }
                            observer.onSuccess(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (done.compareAndSet(false, true)) {
                                sources.dispose();
                                observer.onError(e);
                            } else {
                                RxPlugins.onError(e);
                            }
                        }
                    });
                }
            }
        };
    }

    public static <T> Single<T> just(T value) {
        return new ValueSingle<>(ObjectHelper.requireNonNull(value, "value is null"));
    }

    public static <T> Single<T> error(final Throwable error) {
        ObjectHelper.requireNonNull(error, "error is null");
        return new Single<T>() {
            @Override
            public void subscribeActual(SingleObserver<? super T> observer) {
                EmptyDisposable.error(error, observer);
            }
        };
    }

    /** Asks the supplier for the source at each subscription. */
    public static <T> Single<T> defer(Callable<? extends Publisher3<? extends T>> supplier) {
        return new SingleSupplierSource<>(ObjectHelper.requireNonNull(supplier, "singleSupplier is null"));
    }

    /** Calls callable at each subscription and emits its value; a null value is an error. */
    public static <T> Single<T> fromCallable(final Callable<? extends T> callable) {
        ObjectHelper.requireNonNull(callable, "callable is null");
        return defer(() -> new ValueSingle<T>(ObjectHelper.requireNonNull(callable.call(), "The callable returned a null value")));
    }

    /** Hands each subscriber an emitter that source signals through; the first signal wins. */
    public static <T> Single<T> create(final EmitterSource2<T> source) {
        ObjectHelper.requireNonNull(source, "source is null");
        return new Single<T>() {
            @Override
            public void subscribeActual(SingleObserver<? super T> observer) {
                CreateEmitter<T> parent = new CreateEmitter<>(observer);
                observer.onSubscribe(parent);
                try {
                    source.subscribe(parent);
                } catch (Throwable ex) {
                    ErrorReporter.throwIfFatal(ex);
                    parent.onError(ex);
                }
            }
        };
    }

    @Override
    public final <R> Single<R> map(ThrowingFunction<? super T, ? extends R> mapper) {
        return new MapSingle<>(this, ObjectHelper.requireNonNull(mapper, "mapper is null"));
    }

    public final Single<T> doOnSuccess(Consumer3<? super T> onSuccess) {
        return new SingleDoOnSuccess<>(this, ObjectHelper.requireNonNull(onSuccess, "onSuccess is null"));
    }

    public final Single<T> onErrorResumeNext(ThrowingFunction<? super Throwable, ? extends Publisher3<? extends T>> resumeFunction) {
        return new SingleResumeNext<>(this, ObjectHelper.requireNonNull(resumeFunction, "resumeFunctionInCaseOfError is null"));
    }

    /** The values of the source that mapper makes of this single's value; this single's error otherwise. */
    public final <R> Observable3<R> flatMapStream(final ThrowingFunction<? super T, ? extends Publisher2<? extends R>> mapper) {
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        return Observable3.wrap(new Publisher<R>() {
            @Override
            public void subscribeActual(final ResultObserver<? super R> subscriber) {
                Single.this.subscribe(new SingleObserver<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(T value) {
                        Publisher2<? extends R> next;
                        try {
                            next = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null Publisher");
                        } catch (Throwable e) {
                            ErrorReporter.throwIfFatal(e);
                            EmptySubscription.error(e, subscriber);
                            return;
                        }
                        next.subscribe(subscriber);
                    }

                    @Override
                    public void onError(Throwable e) {
                        EmptySubscription.error(e, subscriber);
                    }
                });
            }
        });
    }

    /** The value of the single that mapper makes of this single's value; this single's error otherwise. */
    public final <R> Single<R> flatMap(final ThrowingFunction<? super T, ? extends Single<? extends R>> mapper) {
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        return create(emitter -> {
            final CompositeDisposable links = new CompositeDisposable();
            emitter.onSubscribe(links);
            links.add(subscribe(value -> {
                Single<? extends R> next;
                try {
                    next = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null Single");
                } catch (Throwable e) {
                    ErrorReporter.throwIfFatal(e);
                    emitter.onError(e);
                    return;
                }
                links.add(next.subscribe(emitter::onSuccess, emitter::onError));
            }, emitter::onError));
        });
    }

    /** The maybe that mapper makes of this single's value, made once this value is there. */
    public final <R> SettingsSource<R> flatMapMaybe(final ThrowingFunction<? super T, ? extends MaybeSource<? extends R>> mapper) {
        return SettingsSource.defer(() -> mapper.apply(blockingGet()));
    }

    public final Completable flatMapCompletable(ThrowingFunction<? super T, ? extends CompletableSource> mapper) {
        return new SingleFlatMapCompletable<>(this, ObjectHelper.requireNonNull(mapper, "mapper is null"));
    }

    /** Subscribes to this single on the scheduler's thread. */
    public final Single<T> subscribeOn(Scheduler2 scheduler) {
        return new SubscribeOnSingle<>(this, ObjectHelper.requireNonNull(scheduler, "scheduler is null"));
    }

    /** Delivers the value or the error on the scheduler's thread. */
    public final Single<T> observeOn(Scheduler2 scheduler) {
        return new ScheduledSingle<>(this, ObjectHelper.requireNonNull(scheduler, "scheduler is null"));
    }

    /** Emits the value that valueSupplier makes from the error instead of the error. */
    @Override
    public final Single<T> onErrorReturn(final ThrowingFunction<? super Throwable, ? extends T> valueSupplier) {
        ObjectHelper.requireNonNull(valueSupplier, "valueSupplier is null");
        return onErrorResumeNext(e -> new ValueSingle<T>(ObjectHelper.requireNonNull(valueSupplier.apply(e), "valueSupplier returned a null value")));
    }

    public static <T> Single<T> u(final Callable<? extends T> callable) {
        return fromCallable(callable);
    }

    public static <T> Single<T> g(Callable<? extends Publisher3<? extends T>> supplier) {
        return defer(supplier);
    }

    public static <T> Single<T> w(T value) {
        return just(value);
    }

    /** The value as a stream of one value. */
    public final Observable3<T> H() {
        return new SingleToFlowable<>(this);
    }

    /** Hands the error to onError as it passes; the error still reaches the downstream. */
    public final Single<T> doOnError(Consumer3<? super Throwable> onError) {
        return new SingleOnErrorMap<>(this, ObjectHelper.requireNonNull(onError, "onError is null"));
    }

    /**
     * Ends the wait with no value (null), and disposes this, once the token tells that the work is
     * cancelled: it is asked before subscribing and then every second until the value comes. The
     * tasks bind it after their error mapping and wait with blockingGet(SyncResult.Retry), so a
     * cancelled task ends with Retry, as the tasks that find themselves inactive do, rather than
     * throwing past its caller (RequestScheduler then finishes the request and may run it again).
     */
    public final Single<T> bindTo(final BooleanSupplier cancelled) {
        final Single<T> source = this;
        return new Single<T>() {
            @Override
            public void subscribeActual(final SingleObserver<? super T> observer) {
                final AtomicBoolean done = new AtomicBoolean();
                final AtomicReference<Disposable> upstream = new AtomicReference<>();
                final ScheduledExecutorService watch = Executors.newSingleThreadScheduledExecutor();
                Runnable check = () -> {
                    if (cancelled.getAsBoolean() && done.compareAndSet(false, true)) {
                        watch.shutdown();
                        Disposable d = upstream.get();
                        if (d != null) {
                            d.dispose();
                        }
                        observer.onSuccess(null);
                    }
                };
                source.subscribe(new SingleObserver<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        upstream.set(d);
                        observer.onSubscribe(new Disposable() {
                            @Override
                            public void dispose() {
                                watch.shutdown();
                                d.dispose();
                            }

                            @Override
                            public boolean isDisposed() {
                                return d.isDisposed();
                            }
                        });
                        check.run();
                    }

                    @Override
                    public void onSuccess(T value) {
                        if (done.compareAndSet(false, true)) {
                            watch.shutdown();
                            observer.onSuccess(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (done.compareAndSet(false, true)) {
                            watch.shutdown();
                            observer.onError(e);
                        }
                    }
                });
                if (!done.get()) {
                    try {
                        watch.scheduleWithFixedDelay(check, 1, 1, TimeUnit.SECONDS);
                    } catch (RejectedExecutionException ignored) {
                        // already finished or disposed
                    }
                }
            }
        };
    }

    /** Subscribes and waits for the value; an error is thrown. */
    @Override
    public final T blockingGet() {
        BlockingSingleObserver<T> observer = new BlockingSingleObserver<>();
        subscribe(observer);
        return observer.blockingGet();
    }

    /** As blockingGet, with defaultValue where the wait ends with no value (a cancelled bindTo). */
    public final T blockingGet(T defaultValue) {
        BlockingSingleObserver<T> observer = new BlockingSingleObserver<>();
        subscribe(observer);
        return observer.blockingGet(defaultValue);
    }

    /** This single as a source of at most one value. */
    public final SettingsSource<T> toMaybe() {
        final Single<T> source = this;
        return new SettingsSource<T>() {
            @Override
            public void subscribeActual(final SingleObserverCallback2<? super T> observer) {
                source.subscribe(new SingleObserver<T>() {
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
                        observer.onError(e);
                    }
                });
            }
        };
    }

    /** Runs onDispose when the downstream disposes. */
    public final Single<T> doOnDispose(ThrowingRunnable onDispose) {
        return new DoOnDisposeSingle<>(this, ObjectHelper.requireNonNull(onDispose, "onDispose is null"));
    }

    /** Completes when this succeeds, dropping the value; errors pass through. */
    public final Completable ignoreElement() {
        final Single<T> source = this;
        return new Completable() {
            @Override
            public void subscribeActual(final CompletableObserver observer) {
                source.subscribe(new SingleObserver<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(T value) {
                        observer.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                });
            }
        };
    }

    static final class CreateEmitter<T> extends AtomicReference<Disposable> implements SingleObserverCallback<T>, Disposable {
        final SingleObserver<? super T> downstream;

        CreateEmitter(SingleObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.set(this, d);
        }

        @Override
        public void onSuccess(T value) {
            if (get() != DisposableHelper.DISPOSED) {
                Disposable d = getAndSet(DisposableHelper.DISPOSED);
                if (d != DisposableHelper.DISPOSED) {
                    try {
                        if (value == null) {
                            downstream.onError(new NullPointerException("onSuccess called with null."));
                        } else {
                            downstream.onSuccess(value);
                        }
                    } finally {
                        if (d != null) {
                            d.dispose();
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (t == null) {
                t = new NullPointerException("onError called with null.");
            }
            if (get() != DisposableHelper.DISPOSED) {
                Disposable d = getAndSet(DisposableHelper.DISPOSED);
                if (d != DisposableHelper.DISPOSED) {
                    try {
                        downstream.onError(t);
                    } finally {
                        if (d != null) {
                            d.dispose();
                        }
                    }
                    return;
                }
            }
            RxPlugins.onError(t);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }

    /** The value of the one-value source that mapper makes of this value, made at subscription. */
    public final <R> Single<R> p(final ThrowingFunction<? super T, ? extends Publisher3<? extends R>> mapper) {
        return g(() -> mapper.apply(blockingGet()));
    }

    /** The value if predicate accepts it, else empty. */
    public final SettingsSource<T> o(ThrowingPredicate<? super T> predicate) {
        return toMaybe().m(predicate);
    }
}
