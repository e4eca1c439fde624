package unnamed;

/**
 * A backpressured source; the same contract as Publisher.
 */
public abstract class Observable3<T> extends Flowable<T> implements QueryResult<T>, QueryStream<T> {

    /**
     * A generator over a resource: the callable makes the state for each subscriber, the
     * generator emits one value (or the end) per request, and disposeState releases the state.
     */
    public static <T, S> Observable3<T> using(java.util.concurrent.Callable<S> stateSupplier,
                                              BiConsumer<S, Emitter<T>> generator,
                                              Consumer<? super S> disposeState) {
        ObjectHelper.requireNonNull(stateSupplier, "initialState is null");
        ObjectHelper.requireNonNull(generator, "generator is null");
        ObjectHelper.requireNonNull(disposeState, "disposeState is null");
        return new GenerateSource<T, S>(stateSupplier, generator, disposeState);
    }

    /** Wraps an operator so that the chain goes on with this class's methods. */
    static <T> Observable3<T> wrap(final Publisher<T> operator) {
        if (operator instanceof Observable3) {
            return (Observable3<T>) operator;
        }
        return new Observable3<T>() {
            @Override
            public void subscribeActual(ResultObserver<? super T> subscriber) {
                operator.subscribe(subscriber);
            }
        };
    }

    public final <R> Observable3<R> map(ThrowingFunction<? super T, ? extends R> mapper) {
        return wrap(new MapObservable<T, R>(this, ObjectHelper.requireNonNull(mapper, "mapper is null")));
    }

    /** Passes the values that predicate accepts. */
    /** The first item, or empty when there is none. */
    /** The value of the single that mapper makes of the first item, or empty when there is none. */
    public final <R> SettingsSource<R> flatMap(ThrowingFunction<? super T, ? extends Publisher3<? extends R>> mapper) {
        return y().p(mapper);
    }

    public final SettingsSource<T> y() {
        return new SingleElementAt<>(this, 0L);
    }

    /** A Single of seed once collector has taken every item into it. */
    public final <U> Single<U> i(U seed, final BiConsumer<? super U, ? super T> collector) {
        ObjectHelper.requireNonNull(collector, "collector is null");
        return reduce(seed, (collected, value) -> {
            collector.accept(collected, value);
            return collected;
        });
    }

    /** Runs the chain for what its steps do; the handle stops it. */
    public final el2 subscribe() {
        return subscribe(value -> {
        });
    }

    /** Hands each value to onNext, as forEach does; the handle stops it. */
    public final el2 subscribe(CheckedConsumer<? super T> onNext) {
        final ForEachSubscriber<T> subscriber = new ForEachSubscriber<>(ObjectHelper.requireNonNull(onNext, "onNext is null"), false);
        subscribe(subscriber);
        return new el2() {
            @Override
            public void dispose() {
                subscriber.dispose();
            }

            @Override
            public boolean b() {
                return subscriber.isDisposed();
            }
        };
    }

    /** Hands each value to onNext; an error, from the source or from onNext, goes to onError. */
    @Override
    public final void subscribe(final CheckedConsumer<? super T> onNext, final CheckedConsumer<? super Throwable> onError) {
        subscribe(new ResultObserver<T>() {
            Subscription upstream;
            boolean done;

            @Override
            public void onSubscribe(Subscription subscription) {
                upstream = subscription;
                subscription.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(T value) {
                if (done) {
                    return;
                }
                try {
                    onNext.accept(value);
                } catch (Throwable e) {
                    ErrorReporter.throwIfFatal(e);
                    upstream.cancel();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (done) {
                    RxPlugins.onError(throwable);
                    return;
                }
                done = true;
                try {
                    onError.accept(throwable);
                } catch (Throwable e) {
                    RxPlugins.onError(e);
                }
            }

            @Override
            public void onComplete() {
                done = true;
            }
        });
    }

    /** Subscribes and waits for every item; the list of them, or the error thrown. */
    public final java.util.List<T> collect() {
        return toList().blockingGet();
    }

    public final Observable3<T> filter(ThrowingPredicate<? super T> predicate) {
        final Observable3<T> source = this;
        FlowSource<T> upstream = new FlowSource<T>() {
            @Override
            public void subscribeActual(ResultObserver<? super T> subscriber) {
                source.subscribe(subscriber);
            }
        };
        return wrap(new FilterOperator<T>(upstream, ObjectHelper.requireNonNull(predicate, "predicate is null")));
    }

    /** Passes values while predicate holds; the first refused value completes the stream. */
    public final Observable3<T> takeWhile(ThrowingPredicate<? super T> predicate) {
        return wrap(new FluxFilter<T>(this, ObjectHelper.requireNonNull(predicate, "predicate is null")));
    }

    /**
     * The values in groups of equal key, in the order in which each key first shows; each group
     * is a stream of its values in their order. The source is read through once the groups are
     * asked for.
     */
    public final <K> Observable3<KeyedValue<K, T>> groupBy(final ThrowingFunction<? super T, ? extends K> keySelector) {
        final Observable3<T> source = this;
        return using(() -> {
            java.util.LinkedHashMap<K, java.util.List<T>> groups = new java.util.LinkedHashMap<>();
            for (T value : source.toList().blockingGet()) {
                K key = keySelector.apply(value);
                java.util.List<T> group = groups.get(key);
                if (group == null) {
                    group = new java.util.ArrayList<>();
                    groups.put(key, group);
                }
                group.add(value);
            }
            java.util.List<KeyedValue<K, T>> keyed = new java.util.ArrayList<>(groups.size());
            for (final java.util.Map.Entry<K, java.util.List<T>> entry : groups.entrySet()) {
                keyed.add(new KeyedValue<K, T>(entry.getKey()) {
                    @Override
                    public void subscribeActual(Observer<? super T> observer) {
                        Observable.from(entry.getValue()).subscribe(observer);
                    }
                });
            }
            return keyed.iterator();
        }, (java.util.Iterator<KeyedValue<K, T>> groups, Emitter<KeyedValue<K, T>> emitter) -> {
            if (groups.hasNext()) {
                emitter.onNext(groups.next());
            } else {
                emitter.onComplete();
            }
        }, groups -> { });
    }

    /** The value of the single that mapper makes of each value, in the order of the values. */
    public final <R> Observable3<R> flatMapSingle(final ThrowingFunction<? super T, ? extends Publisher3<? extends R>> mapper) {
        final Observable3<T> source = this;
        return using(() -> source.toList().blockingGet().iterator(), (java.util.Iterator<T> values, Emitter<R> emitter) -> {
            if (!values.hasNext()) {
                emitter.onComplete();
                return;
            }
            final Publisher3<? extends R> single = mapper.apply(values.next());
            emitter.onNext(new Single<R>() {
                @Override
                public void subscribeActual(SingleObserver<? super R> observer) {
                    single.subscribe(observer);
                }
            }.blockingGet());
        }, values -> { });
    }

    /** A Single of seed folded with every value by reducer, emitted when this completes. */
    public final <R> Single<R> reduce(R seed, BiFunction<R, ? super T, R> reducer) {
        ObjectHelper.requireNonNull(seed, "seed is null");
        return new ReduceSeedPublisher<T, R>(this, seed, ObjectHelper.requireNonNull(reducer, "reducer is null"));
    }

    /**
     * Combines the values pairwise in order, the first value as the start, and emits the result
     * when this completes; nothing when there was no value.
     */
    public final Observable3<T> reduce(final BiFunction<T, ? super T, T> reducer) {
        ObjectHelper.requireNonNull(reducer, "reducer is null");
        final Observable3<T> source = this;
        return wrap(new Publisher<T>() {
            @Override
            public void subscribeActual(final ResultObserver<? super T> subscriber) {
                source.subscribe(new ResultObserver<T>() {
                    T value;
                    Subscription upstream;
                    boolean done;

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        upstream = subscription;
                        subscriber.onSubscribe(subscription);
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(T item) {
                        if (done) {
                            return;
                        }
                        try {
                            value = value == null ? item : ObjectHelper.requireNonNull(reducer.apply(value, item), "The reducer returned a null value");
                        } catch (Throwable e) {
                            ErrorReporter.throwIfFatal(e);
                            upstream.cancel();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!done) {
                            done = true;
                            subscriber.onError(throwable);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!done) {
                            done = true;
                            if (value != null) {
                                subscriber.onNext(value);
                            }
                            subscriber.onComplete();
                        }
                    }
                });
            }
        });
    }

    /** The same fold as reduce: seed combined with every value, emitted when this completes. */
    public final <R> Single<R> fold(R seed, BiFunction<R, ? super T, R> reducer) {
        return reduce(seed, reducer);
    }

    /** The first value, handed to onFirst as it passes; empty when this completes without one. */
    public final SettingsSource<T> forFirst(Consumer3<? super T> onFirst) {
        return y().doOnSuccess(onFirst);
    }

    public final Observable3<T> p(CheckedConsumer<? super T> onNext) {
        return peek(onNext);
    }

    /** Subscribes and waits until this has ended. */
    public final void run() {
        ForEachSubscriber<T> subscriber = new ForEachSubscriber<>(value -> { }, false);
        subscribe(subscriber);
        subscriber.execute();
    }

    /** A Single of every value by the key that keyMapper gives it; a later value replaces an earlier one of the same key. */
    public final <K> Single<java.util.Map<K, T>> toMap(ThrowingFunction<? super T, ? extends K> keyMapper) {
        return toMap(keyMapper, value -> value);
    }

    public final <K, V> Single<java.util.Map<K, V>> toMap(final ThrowingFunction<? super T, ? extends K> keyMapper,
                                                         final ThrowingFunction<? super T, ? extends V> valueMapper) {
        return i(new java.util.HashMap<K, V>(), (map, value) -> map.put(keyMapper.apply(value), valueMapper.apply(value)));
    }

    /** Hands an error to onError as it passes, before it goes on down the stream. */
    public final Observable3<T> doOnError(CheckedConsumer<? super Throwable> onError) {
        ObjectHelper.requireNonNull(onError, "onError is null");
        return wrap(new DoOnEachSource<T>(this, value -> { }, onError, () -> { }, () -> { }));
    }

    /** Hands each value to onNext as it passes. */
    public final Observable3<T> peek(CheckedConsumer<? super T> onNext) {
        ObjectHelper.requireNonNull(onNext, "onNext is null");
        return wrap(new DoOnEachSource<T>(this, onNext, e -> { }, () -> { }, () -> { }));
    }

    /** Hands each value to consumer together with the target, as forEach does; run waits for the end. */
    public final <U> ForEachSubscriber<T> forEachWith(U target, BiConsumer<? super U, ? super T> consumer) {
        ObjectHelper.requireNonNull(consumer, "consumer is null");
        return forEach(value -> consumer.accept(target, value));
    }

    /**
     * Requests every value and hands each to onNext; an error, from the source or from onNext,
     * goes to RxPlugins.
     */
    public final ForEachSubscriber<T> forEach(CheckedConsumer<? super T> onNext) {
        ForEachSubscriber<T> subscriber = new ForEachSubscriber<>(ObjectHelper.requireNonNull(onNext, "onNext is null"), true);
        subscribe(subscriber);
        return subscriber;
    }

    /**
     * Subscribes, waits for the first value and cancels the rest; defaultValue when the stream
     * completes empty. An error is thrown.
     */
    @Override
    public final T firstOrDefault(T defaultValue) {
        return blockingFirst(defaultValue);
    }

    @Override
    public final <R> Observable3<R> S(ThrowingFunction<? super T, ? extends R> mapper) {
        return map(mapper);
    }

    @Override
    public final T d(T defaultValue) {
        return firstOrDefault(defaultValue);
    }

    /**
     * Maps each value to work and runs it, requesting the next value only when that work has
     * completed; completes after the last one, and fails at the first error.
     */
    public final Completable concatMapCompletable(ThrowingFunction<? super T, ? extends CompletableSource> mapper) {
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        final Observable3<T> source = this;
        return new Completable() {
            @Override
            public void subscribeActual(CompletableObserver observer) {
                source.subscribe(new ConcatCompletableSubscriber<T>(observer, mapper));
            }
        };
    }

    static final class ConcatCompletableSubscriber<T> implements ResultObserver<T>, Disposable {
        final CompletableObserver downstream;
        final ThrowingFunction<? super T, ? extends CompletableSource> mapper;
        final java.util.concurrent.atomic.AtomicBoolean disposed = new java.util.concurrent.atomic.AtomicBoolean();
        Subscription upstream;
        volatile Disposable inner;
        boolean active;
        boolean done;

        ConcatCompletableSubscriber(CompletableObserver downstream, ThrowingFunction<? super T, ? extends CompletableSource> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            upstream = subscription;
            downstream.onSubscribe(this);
            subscription.request(1);
        }

        @Override
        public void onNext(T value) {
            CompletableSource work;
            try {
                work = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable error) {
                ErrorReporter.throwIfFatal(error);
                upstream.cancel();
                finish(error);
                return;
            }
            synchronized (this) {
                active = true;
            }
            work.subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                    inner = d;
                }

                @Override
                public void onComplete() {
                    boolean end;
                    synchronized (ConcatCompletableSubscriber.this) {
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
                public void onError(Throwable e) {
                    upstream.cancel();
                    finish(e);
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
        public boolean isDisposed() {
            return disposed.get();
        }

        @Override
        public void dispose() {
            if (disposed.compareAndSet(false, true)) {
                upstream.cancel();
                Disposable work = inner;
                if (work != null) {
                    work.dispose();
                }
            }
        }
    }

    /** All the values as one list, emitted when this completes. */
    public final Single<java.util.List<T>> m0() {
        return toList();
    }

    /** The values of the list that supplier makes at each subscription, in its order. */
    static <T> Observable3<T> fromList(final java.util.concurrent.Callable<? extends java.util.List<? extends T>> supplier) {
        return using(() -> supplier.call().iterator(), (java.util.Iterator<? extends T> values, Emitter<T> emitter) -> {
            if (values.hasNext()) {
                emitter.onNext(values.next());
            } else {
                emitter.onComplete();
            }
        }, values -> { });
    }

    /**
     * The values in groups of equal key, in the order in which each key first shows; each group is
     * a stream of what value makes of its values.
     */
    public final <K, V> Observable3<KeyedValue<K, V>> keyedBy(final ThrowingFunction<? super T, ? extends K> key,
                                                             final ThrowingFunction<? super T, ? extends V> value) {
        Observable3<android.util.Pair<K, V>> pairs = map(item -> android.util.Pair.create(key.apply(item), value.apply(item)));
        return pairs.groupBy(pair -> pair.first).map(group -> new KeyedValue<K, V>(group.getKey()) {
            @Override
            public void subscribeActual(Observer<? super V> observer) {
                group.M(pair -> pair.second).subscribe(observer);
            }
        });
    }

    /** The values as groupBy gives them. */
    public final <K> Observable3<KeyedValue<K, T>> O(ThrowingFunction<? super T, ? extends K> keySelector) {
        return groupBy(keySelector);
    }

    /** The values as flatMapSingle gives them. */
    public final <R> Observable3<R> G(ThrowingFunction<? super T, ? extends Publisher3<? extends R>> mapper) {
        return flatMapSingle(mapper);
    }

    /** The values in the comparator's order, once this completes. */
    public final Observable3<T> Z(final java.util.Comparator<? super T> comparator) {
        return fromList(() -> sortWith(comparator).blockingGet());
    }

    /** One list of the values in the comparator's order, once this completes. */
    public final Single<java.util.List<T>> sortWith(final java.util.Comparator<? super T> comparator) {
        return toList().map(values -> {
            java.util.List<T> sorted = new java.util.ArrayList<>(values);
            java.util.Collections.sort(sorted, comparator);
            return sorted;
        });
    }

    /** The values, or item alone when there are none (the placeholder of an empty list). */
    public final Observable3<T> m(final T item) {
        return Observable3.fromList(() -> {
            java.util.List<T> values = m0().blockingGet();
            return values.isEmpty() ? java.util.Collections.singletonList(item) : values;
        });
    }

    /** The values, then those of other. */
    public final Observable3<T> append(final QueryStream<? extends T> other) {
        return QueryStream.j(this, other);
    }

    static final class FirstSubscriber<T> extends java.util.concurrent.CountDownLatch implements ResultObserver<T> {
        Subscription upstream;
        T value;
        Throwable error;

        FirstSubscriber() {
            super(1);
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            upstream = subscription;
            subscription.request(1);
        }

        @Override
        public void onNext(T result) {
            if (value == null && getCount() != 0) {
                value = result;
                upstream.cancel();
                countDown();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (value == null) {
                error = throwable;
            }
            countDown();
        }

        @Override
        public void onComplete() {
            countDown();
        }

        T blockingGet(T defaultValue) {
            if (getCount() != 0) {
                try {
                    BlockingHelper.verifyNonBlocking();
                    await();
                } catch (InterruptedException e) {
                    upstream.cancel();
                    throw ExceptionHelper.toRuntimeException(e);
                }
            }
            if (error != null) {
                throw ExceptionHelper.toRuntimeException(error);
            }
            return value != null ? value : defaultValue;
        }
    }

    public static final class ForEachSubscriber<T> extends java.util.concurrent.atomic.AtomicReference<Subscription>
            implements ResultObserver<T>, Disposable {
        final CheckedConsumer<? super T> onNext;
        final java.util.concurrent.CountDownLatch finished = new java.util.concurrent.CountDownLatch(1);
        /** The values handed to onNext, kept for toList; null where nothing reads them (subscribe, run). */
        final java.util.List<T> values;
        boolean done;

        /** The values handed to onNext, once the source has ended. */
        public Single<java.util.List<T>> toList() {
            return Single.fromCallable(() -> {
                execute();
                return values;
            });
        }

        /** Waits until the source has ended, with its last value or its error. */
        public void execute() {
            try {
                finished.await();
            } catch (InterruptedException e) {
                dispose();
                throw ErrorReporter.propagate(e);
            }
        }

        ForEachSubscriber(CheckedConsumer<? super T> onNext, boolean keepValues) {
            this.onNext = onNext;
            this.values = keepValues ? new java.util.ArrayList<>() : null;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            if (SubscriptionHelper.setOnce(this, subscription)) {
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            try {
                onNext.accept(value);
                if (values != null) {
                    values.add(value);
                }
            } catch (Throwable e) {
                ErrorReporter.throwIfFatal(e);
                dispose();
                onError(e);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (done) {
                RxPlugins.onError(throwable);
                return;
            }
            done = true;
            finished.countDown();
            RxPlugins.onError(throwable);
        }

        @Override
        public void onComplete() {
            done = true;
            finished.countDown();
        }

        @Override
        public boolean isDisposed() {
            return get() == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void dispose() {
            SubscriptionHelper.cancel(this);
            finished.countDown();
        }
    }
}
