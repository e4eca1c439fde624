package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An Observable3 under the short names that the sync tasks chain: H generates values on demand,
 * G streams a collection, E an array, K ticks on a schedule, a0 filters, M maps, T subscribes and
 * A runs a completable work for each value, one after the other.
 */
public abstract class ph7<T> extends Observable3<T> {

    static <T> ph7<T> from(final Publisher<T> source) {
        return new ph7<T>() {
            @Override
            public void subscribeActual(ResultObserver<? super T> subscriber) {
                source.subscribe(subscriber);
            }
        };
    }

    /**
     * Calls generator once per requested value; it emits at most one value through the emitter,
     * or ends the stream.
     */
    public static <T> ph7<T> H(Consumer<BasicEmitter<T>> generator) {
        ObjectHelper.requireNonNull(generator, "generator is null");
        return from(new GenerateSource<T, Boolean>(() -> Boolean.TRUE, (state, emitter) -> generator.accept(emitter), state -> { }));
    }

    /** The one value that callable makes, made at each subscription. */
    public static <T> ph7<T> F(java.util.concurrent.Callable<? extends T> callable) {
        return from(Single.<T>fromCallable(callable).H());
    }

    /** Subscribes to this on the scheduler's thread. */
    public final ph7<T> Y(final Scheduler2 scheduler) {
        final ph7<T> source = this;
        return from(new Publisher<T>() {
            @Override
            public void subscribeActual(final ResultObserver<? super T> subscriber) {
                scheduler.schedule(() -> source.subscribe(subscriber));
            }
        });
    }

    /** Hands the values, the error and the end on the scheduler's thread, in their order. */
    public final ph7<T> N(final Scheduler2 scheduler) {
        final ph7<T> source = this;
        return from(new Publisher<T>() {
            @Override
            public void subscribeActual(final ResultObserver<? super T> subscriber) {
                source.subscribe(new ResultObserver<T>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscriber.onSubscribe(subscription);
                    }

                    @Override
                    public void onNext(T result) {
                        scheduler.schedule(() -> subscriber.onNext(result));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        scheduler.schedule(() -> subscriber.onError(throwable));
                    }

                    @Override
                    public void onComplete() {
                        scheduler.schedule(subscriber::onComplete);
                    }
                });
            }
        });
    }

    /** Hands each value to onNext and an error to onError. */
    public final void U(CheckedConsumer<? super T> onNext, CheckedConsumer<? super Throwable> onError) {
        subscribe(onNext, onError);
    }

    public static <T> ph7<T> G(Iterable<? extends T> source) {
        return from(new FromIterable<T>(ObjectHelper.requireNonNull(source, "source is null")));
    }

    @SafeVarargs
    public static <T> ph7<T> E(T... items) {
        return G(java.util.Arrays.asList(items));
    }

    /**
     * Emits 0, 1, 2, ... on the scheduler, one value each period after the first period; a value
     * that finds no request ends the stream with an error.
     */
    public static ph7<Long> K(final long period, final TimeUnit unit, final Scheduler2 scheduler) {
        ObjectHelper.requireNonNull(unit, "unit is null");
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return from(new Publisher<Long>() {
            @Override
            public void subscribeActual(ResultObserver<? super Long> subscriber) {
                IntervalSubscription ticks = new IntervalSubscription(subscriber);
                subscriber.onSubscribe(ticks);
                ticks.setTask(scheduler.schedulePeriodically(ticks, period, period, unit));
            }
        });
    }

    /** Requests every value and hands each to onNext; the handle stops the stream. */
    public final el2 T(CheckedConsumer<? super T> onNext) {
        final Disposable subscription = forEach(onNext);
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

    public final ph7<T> a0(ThrowingPredicate<? super T> predicate) {
        return from(filter(predicate));
    }

    public final <R> ph7<R> M(ThrowingFunction<? super T, ? extends R> mapper) {
        return from(map(mapper));
    }

    public final Single<java.util.List<T>> f0() {
        return toList();
    }

    /**
     * Maps each value to work and runs it, requesting the next value only when that work has
     * completed; completes after the last one, and fails at the first error.
     */
    public final BaseCompletable A(ThrowingFunction<? super T, ? extends gc1> mapper) {
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        final ph7<T> source = this;
        return new BaseCompletable() {
            @Override
            public void z(cc1 observer) {
                source.subscribe(new ConcatWork<T>(observer, mapper));
            }
        };
    }

    static final class IntervalSubscription extends AtomicLong implements Subscription, Runnable {
        final ResultObserver<? super Long> downstream;
        volatile boolean cancelled;
        volatile Disposable task;
        long count;

        IntervalSubscription(ResultObserver<? super Long> downstream) {
            this.downstream = downstream;
        }

        void setTask(Disposable task) {
            this.task = task;
            if (cancelled) {
                task.dispose();
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                for (;;) {
                    long current = get();
                    long next = current + n < 0 ? Long.MAX_VALUE : current + n;
                    if (compareAndSet(current, next)) {
                        return;
                    }
                }
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            Disposable scheduled = task;
            if (scheduled != null) {
                scheduled.dispose();
            }
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            if (get() != 0L) {
                downstream.onNext(count++);
                if (get() != Long.MAX_VALUE) {
                    decrementAndGet();
                }
            } else {
                cancel();
                downstream.onError(new IllegalStateException("Can't deliver value " + count + " due to lack of requests"));
            }
        }
    }

    static final class ConcatWork<T> implements ResultObserver<T>, el2 {
        final cc1 downstream;
        final ThrowingFunction<? super T, ? extends gc1> mapper;
        final AtomicBoolean disposed = new AtomicBoolean();
        Subscription upstream;
        volatile el2 inner;
        boolean active;
        boolean done;

        ConcatWork(cc1 downstream, ThrowingFunction<? super T, ? extends gc1> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            upstream = subscription;
            downstream.a(this);
            subscription.request(1);
        }

        @Override
        public void onNext(T value) {
            gc1 work;
            try {
                work = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable error) {
                ErrorReporter.throwIfFatal(error);
                upstream.cancel();
                onError(error);
                return;
            }
            synchronized (this) {
                active = true;
            }
            work.b(new cc1() {
                @Override
                public void a(el2 handle) {
                    inner = handle;
                }

                @Override
                public void onComplete() {
                    boolean end;
                    synchronized (ConcatWork.this) {
                        active = false;
                        end = done;
                    }
                    if (end) {
                        finish(null);
                    } else if (!disposed.get()) {
                        upstream.request(1);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    upstream.cancel();
                    finish(error);
                }
            });
        }

        @Override
        public void onError(Throwable throwable) {
            finish(throwable);
        }

        @Override
        public void onComplete() {
            boolean end;
            synchronized (this) {
                done = true;
                end = !active;
            }
            if (end) {
                finish(null);
            }
        }

        void finish(Throwable error) {
            if (disposed.compareAndSet(false, true)) {
                if (error != null) {
                    downstream.onError(error);
                } else {
                    downstream.onComplete();
                }
            } else if (error != null) {
                RxPlugins.onError(error);
            }
        }

        @Override
        public void dispose() {
            if (disposed.compareAndSet(false, true)) {
                upstream.cancel();
                el2 work = inner;
                if (work != null) {
                    work.dispose();
                }
            }
        }

        @Override
        public boolean b() {
            return disposed.get();
        }
    }
}
