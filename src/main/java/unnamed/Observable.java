package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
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

    /** Subscribes with a callback for each value; an error goes to RxPlugins. */
    public final Disposable subscribe(Consumer3<? super T> onNext) {
        CallbackObserver<T> observer = new CallbackObserver<>(ObjectHelper.requireNonNull(onNext, "onNext is null"),
                e -> RxPlugins.onError(new WrappedThrowable(e)), () -> { }, d -> { });
        subscribe(observer);
        return observer;
    }

    /** Delivers each value and the end, in order, on the scheduler's thread. */
    public final Scheduled<T> Y(final BaseScheduler scheduler) {
        return new Scheduled<>(this, ObjectHelper.requireNonNull(scheduler, "scheduler is null"));
    }

    public Observable<T> observeOn(Scheduler2 scheduler) {
        return Y(scheduler);
    }

    /** The values of source, delivered in order on the scheduler's thread (b). */
    public static final class Scheduled<T> extends Observable<T> {
        public final Observable<T> source;
        public final BaseScheduler scheduler;

        public Scheduled(Observable<T> source, BaseScheduler scheduler) {
            this.source = source;
            this.scheduler = scheduler;
        }

        @Override
        public void subscribeActual(final Observer<? super T> observer) {
            source.subscribe(new Observer<T>() {
                final java.util.concurrent.ConcurrentLinkedQueue<Runnable> queue = new java.util.concurrent.ConcurrentLinkedQueue<>();
                final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();

                void post(Runnable signal) {
                    queue.offer(signal);
                    if (pending.getAndIncrement() == 0) {
                        scheduler.b(() -> {
                            do {
                                queue.poll().run();
                            } while (pending.decrementAndGet() != 0);
                        });
                    }
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    observer.onSubscribe(disposable);
                }

                @Override
                public void onNext(T value) {
                    post(() -> observer.onNext(value));
                }

                @Override
                public void onError(Throwable error) {
                    post(() -> observer.onError(error));
                }

                @Override
                public void onComplete() {
                    post(observer::onComplete);
                }
            });
        }

        /** Subscribes with onNext; the handle ends the subscription. */
        public el2 T(Consumer3<? super T> onNext) {
            final Disposable subscription = subscribe(onNext);
            return new el2() {
                @Override
                public void dispose() {
                    subscription.dispose();
                }

                @Override
                public boolean b() {
                    return subscription.isDisposed();
                }
            };
        }
    }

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

    /** Calls generator again and again, each call emitting one value or ending, until it ends or is disposed (RxJava's generate). */
    public static <T> Observable<T> generate(final Consumer3<Emitter<T>> generator) {
        return create(emitter -> {
            while (!((CreateEmitter<T>) emitter).isDisposed()) {
                generator.accept(emitter);
            }
        });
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

    /**
     * Emits combiner's result once both sources have a value, and again whenever either one
     * changes; an error from either ends it, and it completes when both sources have completed.
     */
    public static <T1, T2, R> Observable<R> combineLatest(final Observable<? extends T1> source1,
            final Observable<? extends T2> source2, final BiFunction<? super T1, ? super T2, ? extends R> combiner) {
        ObjectHelper.requireNonNull(combiner, "combiner is null");
        return new Observable<R>() {
            @Override
            public void subscribeActual(final Observer<? super R> observer) {
                final CompositeDisposable disposables = new CompositeDisposable();
                final Object[] latest = new Object[2];
                final boolean[] has = new boolean[2];
                final int[] completed = {0};
                observer.onSubscribe(disposables);
                source1.subscribe(new LatestObserver<T1>(observer, disposables, latest, has, completed, 0, combiner));
                source2.subscribe(new LatestObserver<T2>(observer, disposables, latest, has, completed, 1, combiner));
            }
        };
    }

    /** One side of combineLatest: stores its latest value and, once both sides have one, emits. */
    static final class LatestObserver<V> implements Observer<V> {
        final Observer<Object> downstream;
        final CompositeDisposable disposables;
        final Object[] latest;
        final boolean[] has;
        final int[] completed;
        final int index;
        final BiFunction<Object, Object, Object> combiner;

        @SuppressWarnings("unchecked")
        LatestObserver(Observer<?> downstream, CompositeDisposable disposables, Object[] latest, boolean[] has,
                int[] completed, int index, BiFunction<?, ?, ?> combiner) {
            this.downstream = (Observer<Object>) downstream;
            this.disposables = disposables;
            this.latest = latest;
            this.has = has;
            this.completed = completed;
            this.index = index;
            this.combiner = (BiFunction<Object, Object, Object>) combiner;
        }

        @Override public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override public void onNext(V value) {
            Object result;
            synchronized (latest) {
                if (disposables.isDisposed()) return;
                latest[index] = value;
                has[index] = true;
                if (!has[0] || !has[1]) return;
                try {
                    result = ObjectHelper.requireNonNull(combiner.apply(latest[0], latest[1]), "combiner returned null");
                } catch (Throwable e) {
                    ErrorReporter.throwIfFatal(e);
                    onError(e);
                    return;
                }
                downstream.onNext(result);
            }
        }

        @Override public void onError(Throwable error) {
            synchronized (latest) {
                if (disposables.isDisposed()) {
                    RxPlugins.onError(error);
                    return;
                }
                disposables.dispose();
                downstream.onError(error);
            }
        }

        @Override public void onComplete() {
            synchronized (latest) {
                if (disposables.isDisposed() || ++completed[0] < 2 && has[index]) return;
                disposables.dispose();
                downstream.onComplete();
            }
        }
    }

    public final <R> Observable<R> map(ThrowingFunction<? super T, ? extends R> mapper) {
        return new MapObservable2<>(this, ObjectHelper.requireNonNull(mapper, "mapper is null"));
    }

    public static <T> Observable<T> H(final Consumer3<Emitter<T>> source) {
        return create(source);
    }

    @SafeVarargs
    public static <T> Observable<T> E(T... items) {
        return from(java.util.Arrays.asList(items));
    }

    /** Emits the one item, then completes. */
    public static <T> Observable<T> just(T item) {
        return from(Collections.singletonList(ObjectHelper.requireNonNull(item, "item is null")));
    }

    /** Relays items while they pass predicate; the first that fails completes the downstream. */
    public final Observable<T> takeWhile(ThrowingPredicate<? super T> predicate) {
        return new FilterObservable<>(this, ObjectHelper.requireNonNull(predicate, "predicate is null"));
    }

    /** Relays only the items that pass predicate; a predicate that throws fails the downstream. */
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
                    public void onSubscribe(Disposable d) {
                        upstream = d;
                        observer.onSubscribe(d);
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
                            done = true;
                            upstream.dispose();
                            observer.onError(e);
                            return;
                        }
                        if (pass) {
                            observer.onNext(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!done) {
                            done = true;
                            observer.onError(e);
                        }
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
     * Each value's own source, subscribed to in turn as the value comes; their values are handed
     * on in that order, and the end comes with the outer source's.
     */
    public final <R> Observable<R> flatMap(final ThrowingFunction<? super T, ? extends Subscribable<? extends R>> mapper) {
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        final Observable<T> source = this;
        return new Observable<R>() {
            @Override
            public void subscribeActual(final Observer<? super R> observer) {
                source.subscribe(new Observer<T>() {
                    Disposable upstream;
                    boolean done;
                    final CompositeDisposable subscriptions = new CompositeDisposable();

                    @Override
                    public void onSubscribe(Disposable d) {
                        upstream = d;
                        subscriptions.add(d);
                        observer.onSubscribe(subscriptions);
                    }

                    @Override
                    public void onNext(T value) {
                        if (done) {
                            return;
                        }
                        try {
                            mapper.apply(value).subscribe(new Observer<R>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    subscriptions.add(d);
                                }

                                @Override
                                public void onNext(R inner) {
                                    if (!done) {
                                        observer.onNext(inner);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    fail(e);
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        } catch (Throwable e) {
                            ErrorReporter.throwIfFatal(e);
                            fail(e);
                        }
                    }

                    void fail(Throwable e) {
                        if (!done) {
                            done = true;
                            upstream.dispose();
                            observer.onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!done) {
                            done = true;
                            observer.onError(e);
                        }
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

    public final Observable<T> a0(ThrowingPredicate<? super T> predicate) {
        return takeWhile(predicate);
    }

    /**
     * Runs the completable that mapper makes of each item; completes once this and all of them
     * have completed, and fails with the first error.
     */
    public final Completable flatMapCompletable(ThrowingFunction<? super T, ? extends CompletableSource> mapper) {
        final Observable<T> inners = new FlatMapCompletableOperator<>(this, ObjectHelper.requireNonNull(mapper, "mapper is null"), false);
        return new Completable() {
            @Override
            public void subscribeActual(final CompletableObserver observer) {
                inners.subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T value) {
                        // The inner completables emit no items.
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

    public final Completable A(ThrowingFunction<? super T, ? extends CompletableSource> mapper) {
        return flatMapCompletable(mapper);
    }

    public final <R> Observable<R> M(ThrowingFunction<? super T, ? extends R> mapper) {
        return map(mapper);
    }

    public final Single<List<T>> f0() {
        return toList();
    }

    /** A Single of every item in order, once this completes. */
    public final Single<List<T>> toList() {
        return new CollectSingle<T, List<T>>(this, ArrayList::new, List::add);
    }

    /** Emits 0, 1, 2, ... on scheduler: the first after initialDelay, then one each period, until disposed. */
    public static Observable<Long> interval(final long initialDelay, final long period, final TimeUnit unit,
            final Scheduler2 scheduler) {
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return new Observable<Long>() {
            @Override
            public void subscribeActual(final Observer<? super Long> observer) {
                final AtomicLong count = new AtomicLong();
                final SequentialDisposable task = new SequentialDisposable();
                observer.onSubscribe(task);
                task.replace(scheduler.schedulePeriodically(() -> {
                    if (!task.isDisposed()) {
                        observer.onNext(count.getAndIncrement());
                    }
                }, initialDelay, period, unit));
            }
        };
    }

    public static Observable<Long> interval(long period, TimeUnit unit, Scheduler2 scheduler) {
        return interval(period, period, unit, scheduler);
    }

    /** Runs action once, after an error or completion has been passed on, or when the subscriber disposes. */
    public final Observable<T> doFinally(final ThrowingRunnable action) {
        ObjectHelper.requireNonNull(action, "action is null");
        final Observable<T> source = this;
        return new Observable<T>() {
            @Override
            public void subscribeActual(final Observer<? super T> observer) {
                final AtomicBoolean done = new AtomicBoolean();
                final Runnable runFinally = () -> {
                    if (done.compareAndSet(false, true)) {
                        try {
                            action.run();
                        } catch (Throwable e) {
                            ErrorReporter.throwIfFatal(e);
                            RxPlugins.onError(e);
                        }
                    }
                };
                source.subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(final Disposable upstream) {
                        observer.onSubscribe(new Disposable() {
                            @Override
                            public boolean isDisposed() {
                                return upstream.isDisposed();
                            }

                            @Override
                            public void dispose() {
                                upstream.dispose();
                                runFinally.run();
                            }
                        });
                    }

                    @Override
                    public void onNext(T value) {
                        observer.onNext(value);
                    }

                    @Override
                    public void onError(Throwable error) {
                        observer.onError(error);
                        runFinally.run();
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                        runFinally.run();
                    }
                });
            }
        };
    }

    /** The same as combineLatest. */
    public static <T1, T2, R> Observable<R> g(Observable<? extends T1> source1, Observable<? extends T2> source2,
            BiFunction<? super T1, ? super T2, ? extends R> combiner) {
        return combineLatest(source1, source2, combiner);
    }

    /** Leaves out each value that equals the one before it (distinctUntilChanged). */
    public final Observable<T> o() {
        final Observable<T> source = this;
        return new Observable<T>() {
            @Override
            public void subscribeActual(Observer<? super T> observer) {
                // A fresh object stands for "no value yet": it equals none.
                final AtomicReference<Object> last = new AtomicReference<>(new Object());
                source.filter(value -> !java.util.Objects.equals(last.getAndSet(value), value)).subscribe(observer);
            }
        };
    }

    /** Subscribes with a callback for each value, for the error and for the end. */
    public final Disposable V(Consumer3<? super T> onNext, Consumer3<? super Throwable> onError, ThrowingRunnable onComplete) {
        CallbackObserver<T> observer = new CallbackObserver<>(ObjectHelper.requireNonNull(onNext, "onNext is null"),
                ObjectHelper.requireNonNull(onError, "onError is null"),
                ObjectHelper.requireNonNull(onComplete, "onComplete is null"), d -> { });
        subscribe(observer);
        return observer;
    }

    /** Completes at once, with no value. */
    public static <T> Observable<T> u() {
        return from(Collections.<T>emptyList());
    }

    /** Subscribes to this source on the scheduler's thread (subscribeOn). */
    public final Observable<T> N(final BaseScheduler scheduler) {
        final Observable<T> source = this;
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return new Observable<T>() {
            @Override
            public void subscribeActual(final Observer<? super T> observer) {
                scheduler.b(() -> source.subscribe(observer));
            }
        };
    }

    /** Runs action once this source completes; an error goes to RxPlugins. */
    public final Disposable r(ThrowingRunnable action) {
        return V(value -> { }, e -> RxPlugins.onError(new WrappedThrowable(e)), action);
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
