package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Backpressured generator: a state made by the callable per subscriber, the generator called
 * once per requested value (it emits at most one onNext, or ends the stream), and the state
 * handed to the disposer when the stream ends or is cancelled.
 */
public final class GenerateSource<T, S> extends Observable3<T> {
    private final Callable<S> stateSupplier;
    private final BiConsumer<S, Emitter<T>> generator;
    private final Consumer<? super S> disposeState;

    public GenerateSource(Callable<S> stateSupplier, BiConsumer<S, Emitter<T>> generator, Consumer<? super S> disposeState) {
        this.stateSupplier = stateSupplier;
        this.generator = generator;
        this.disposeState = disposeState;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> subscriber) {
        S state;
        try {
            state = stateSupplier.call();
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            subscriber.onSubscribe(new EmptyRequests());
            subscriber.onError(e);
            return;
        }
        subscriber.onSubscribe(new GeneratorSubscription<T, S>(subscriber, generator, disposeState, state));
    }

    /** Subscription of a source that failed before it started: requests do nothing. */
    static final class EmptyRequests implements Subscription {
        @Override
        public void request(long n) {
            SubscriptionHelper.validate(n);
        }

        @Override
        public void cancel() {
        }
    }

    static final class GeneratorSubscription<T, S> extends AtomicLong implements Subscription, Emitter<T> {
        private final ResultObserver<? super T> downstream;
        private final BiConsumer<S, Emitter<T>> generator;
        private final Consumer<? super S> disposeState;
        private S state;
        private volatile boolean cancelled;
        private boolean terminate;
        private boolean hasNext;

        GeneratorSubscription(ResultObserver<? super T> downstream, BiConsumer<S, Emitter<T>> generator,
                              Consumer<? super S> disposeState, S state) {
            this.downstream = downstream;
            this.generator = generator;
            this.disposeState = disposeState;
            this.state = state;
        }

        @Override
        public void request(long n) {
            if (!SubscriptionHelper.validate(n)) {
                return;
            }
            if (RequestAccounting.addRequestCapped(this, n) != 0L) {
                // Another call is already emitting; it picks up the added requests.
                return;
            }
            long emitted = 0L;
            S s = state;
            for (;;) {
                while (emitted != n) {
                    if (cancelled) {
                        state = null;
                        dispose(s);
                        return;
                    }
                    hasNext = false;
                    try {
                        generator.accept(s, this);
                    } catch (Throwable e) {
                        ErrorReporter.throwIfFatal(e);
                        cancelled = true;
                        state = null;
                        onError(e);
                        dispose(s);
                        return;
                    }
                    if (terminate) {
                        cancelled = true;
                        state = null;
                        dispose(s);
                        return;
                    }
                    emitted++;
                }
                n = get();
                if (emitted == n) {
                    state = s;
                    n = addAndGet(-emitted);
                    if (n == 0L) {
                        return;
                    }
                    emitted = 0L;
                }
            }
        }

        private void dispose(S s) {
            try {
                disposeState.accept(s);
            } catch (Throwable e) {
                ErrorReporter.throwIfFatal(e);
                RxPlugins.onError(e);
            }
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;
                // When no request is running, nobody else will release the state.
                if (RequestAccounting.addRequestCapped(this, 1L) == 0L) {
                    S s = state;
                    state = null;
                    dispose(s);
                }
            }
        }

        @Override
        public void onNext(T value) {
            if (terminate) {
                return;
            }
            if (hasNext) {
                onError(new IllegalStateException("onNext already called in this generate turn"));
            } else if (value == null) {
                onError(new NullPointerException("onNext called with null"));
            } else {
                hasNext = true;
                downstream.onNext(value);
            }
        }

        @Override
        public void onError(Throwable error) {
            if (terminate) {
                RxPlugins.onError(error);
                return;
            }
            if (error == null) {
                error = new NullPointerException("onError called with null");
            }
            terminate = true;
            downstream.onError(error);
        }

        @Override
        public void onComplete() {
            if (!terminate) {
                terminate = true;
                downstream.onComplete();
            }
        }
    }
}
