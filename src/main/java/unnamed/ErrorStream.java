package unnamed;

/**
 * The errors of a completable that retries, as Completable.v hands them to its handler: each error
 * of an attempt is emitted here, and A maps them to the publisher whose values ask for the next
 * attempt.
 */
public final class ErrorStream extends Observable3<Throwable> {
    public final java.util.List<ResultObserver<? super Throwable>> observers = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Override
    public void subscribeActual(ResultObserver<? super Throwable> subscriber) {
        subscriber.onSubscribe(EmptySubscription.INSTANCE);
        observers.add(subscriber);
    }

    /** Hands the error of an attempt to every subscriber. */
    public void emit(Throwable error) {
        for (ResultObserver<? super Throwable> observer : observers) {
            observer.onNext(error);
        }
    }

    public interface ErrorMapper {
        Publisher2<?> apply(Throwable error) throws Exception;
    }

    /**
     * Subscribes to the publisher that mapper makes of each error and
     * passes on all their values; ends when this and every such publisher have ended, or at the
     * first error.
     */
    public final Observable3<Object> A(final ErrorMapper mapper) {
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        final Observable3<Throwable> source = this;
        return new Observable3<Object>() {
            @Override
            public void subscribeActual(ResultObserver<? super Object> subscriber) {
                MergeSubscriber merge = new MergeSubscriber(subscriber, mapper);
                subscriber.onSubscribe(merge);
                source.subscribe(merge);
            }
        };
    }

    static final class MergeSubscriber implements ResultObserver<Object>, Subscription {
        final ResultObserver<? super Object> downstream;
        final ErrorMapper mapper;
        final java.util.List<Subscription> subscriptions = new java.util.concurrent.CopyOnWriteArrayList<>();
        final java.util.concurrent.atomic.AtomicInteger active = new java.util.concurrent.atomic.AtomicInteger(1);
        final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        volatile boolean cancelled;

        MergeSubscriber(ResultObserver<? super Object> downstream, ErrorMapper mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            subscriptions.add(subscription);
            if (cancelled) {
                subscription.cancel();
            } else {
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(Object value) {
            Publisher2<?> inner;
            try {
                inner = ObjectHelper.requireNonNull(mapper.apply((Throwable) value), "The mapper returned a null Publisher");
            } catch (Throwable e) {
                ErrorReporter.throwIfFatal(e);
                onError(e);
                return;
            }
            active.incrementAndGet();
            inner.subscribe(new ResultObserver<Object>() {
                @Override
                public void onSubscribe(Subscription subscription) {
                    MergeSubscriber.this.onSubscribe(subscription);
                }

                @Override
                public void onNext(Object result) {
                    synchronized (MergeSubscriber.this) {
                        if (!done.get()) {
                            downstream.onNext(result);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    MergeSubscriber.this.onError(throwable);
                }

                @Override
                public void onComplete() {
                    MergeSubscriber.this.onComplete();
                }
            });
        }

        @Override
        public void onError(Throwable throwable) {
            if (done.compareAndSet(false, true)) {
                cancel();
                downstream.onError(throwable);
            } else {
                RxPlugins.onError(throwable);
            }
        }

        @Override
        public void onComplete() {
            if (active.decrementAndGet() == 0 && done.compareAndSet(false, true)) {
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
            // Every source is read unbounded.
        }

        @Override
        public void cancel() {
            cancelled = true;
            for (Subscription subscription : subscriptions) {
                subscription.cancel();
            }
        }
    }
}
