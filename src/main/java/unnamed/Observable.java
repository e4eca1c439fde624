package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Base of the many-value sources without backpressure: subscribe hands the observer to
 * subscribeActual.
 */
public abstract class Observable<T> implements Subscribable<T> {

    @Override
    public final void subscribe(Observer<? super T> observer) {
        ObjectHelper.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            RxPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    public abstract void subscribeActual(Observer<? super T> observer);

    /** Hands each subscriber an Emitter that source pushes values through until it ends. */
    public static <T> Observable<T> create(final Consumer3<Emitter<T>> source) {
        ObjectHelper.requireNonNull(source, "source is null");
        return new Observable<T>() {
            @Override
            public void subscribeActual(Observer<? super T> observer) {
                CreateEmitter<T> parent = new CreateEmitter<>(observer);
                observer.onSubscribe(parent);
                try {
                    source.accept(parent);
                } catch (Throwable ex) {
                    ErrorReporter.throwIfFatal(ex);
                    parent.onError(ex);
                }
            }
        };
    }

    /** Emits the items of the Iterable in order, then completes. */
    public static <T> Observable<T> from(final Iterable<? extends T> items) {
        ObjectHelper.requireNonNull(items, "source is null");
        return create(emitter -> {
            for (T item : items) {
                emitter.onNext(item);
            }
            emitter.onComplete();
        });
    }

    public final <R> Observable<R> map(ThrowingFunction<? super T, ? extends R> mapper) {
        return new MapObservable2<>(this, ObjectHelper.requireNonNull(mapper, "mapper is null"));
    }

    /** Passes the values that predicate accepts; an exception from predicate ends the stream with it. */
    public final Observable<T> filter(final ThrowingPredicate<? super T> predicate) {
        ObjectHelper.requireNonNull(predicate, "predicate is null");
        final Observable<T> source = this;
        return new Observable<T>() {
            @Override
            public void subscribeActual(final Observer<? super T> observer) {
                source.subscribe(new Observer<T>() {
                    Disposable upstream;
                    boolean done;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        upstream = disposable;
                        observer.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(T value) {
                        if (done) {
                            return;
                        }
                        boolean pass;
                        try {
                            pass = predicate.test(value);
                        } catch (Throwable e) {
                            ErrorReporter.throwIfFatal(e);
                            upstream.dispose();
                            onError(e);
                            return;
                        }
                        if (pass) {
                            observer.onNext(value);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (done) {
                            RxPlugins.onError(error);
                            return;
                        }
                        done = true;
                        observer.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        if (!done) {
                            done = true;
                            observer.onComplete();
                        }
                    }
                });
            }
        };
    }

    /**
     * Runs the work that mapper makes of each value; completes when this stream and all the work
     * have completed, and fails at the first error.
     */
    public final Completable flatMapCompletable(final ThrowingFunction<? super T, ? extends CompletableSource> mapper) {
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        final Observable<T> source = this;
        return new Completable() {
            @Override
            public void subscribeActual(final CompletableObserver observer) {
                source.subscribe(new FlatMapCompletableObserver<T>(observer, mapper));
            }
        };
    }

    static final class FlatMapCompletableObserver<T> extends java.util.concurrent.atomic.AtomicInteger implements Observer<T>, Disposable {
        final CompletableObserver downstream;
        final ThrowingFunction<? super T, ? extends CompletableSource> mapper;
        final CompositeDisposable set = new CompositeDisposable();
        final java.util.concurrent.atomic.AtomicBoolean terminated = new java.util.concurrent.atomic.AtomicBoolean();
        Disposable upstream;

        FlatMapCompletableObserver(CompletableObserver downstream, ThrowingFunction<? super T, ? extends CompletableSource> mapper) {
            super(1);
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            upstream = disposable;
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T value) {
            CompletableSource work;
            try {
                work = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable e) {
                ErrorReporter.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }
            incrementAndGet();
            work.subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                    set.add(d);
                }

                @Override
                public void onComplete() {
                    FlatMapCompletableObserver.this.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    FlatMapCompletableObserver.this.onError(e);
                }
            });
        }

        @Override
        public void onError(Throwable error) {
            if (terminated.compareAndSet(false, true)) {
                dispose();
                downstream.onError(error);
            } else {
                RxPlugins.onError(error);
            }
        }

        /** Called once for this stream and once for each work; the last one completes. */
        @Override
        public void onComplete() {
            if (decrementAndGet() == 0 && terminated.compareAndSet(false, true)) {
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
            set.dispose();
        }

        @Override
        public boolean isDisposed() {
            return set.isDisposed();
        }
    }

    static final class CreateEmitter<T> extends AtomicReference<Disposable> implements Emitter<T>, Disposable {
        final Observer<? super T> observer;

        CreateEmitter(Observer<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void onNext(T t) {
            if (t == null) {
                onError(new NullPointerException("onNext called with null."));
                return;
            }
            if (!isDisposed()) {
                observer.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (t == null) {
                t = new NullPointerException("onError called with null.");
            }
            if (!isDisposed()) {
                try {
                    observer.onError(t);
                } finally {
                    dispose();
                }
            } else {
                RxPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!isDisposed()) {
                try {
                    observer.onComplete();
                } finally {
                    dispose();
                }
            }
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
}
