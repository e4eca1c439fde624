/*
 * Passes every signal of an upstream publisher through unchanged while first running side-effect
 * callbacks: one per item, one on error, one on completion and one after a terminal event.
 * subscribeActual wraps the subscriber in a conditional or plain variant with the same logic, so a
 * conditional subscriber keeps its tryOnNext path. In fused mode the downstream pulls items
 * through poll, which runs the callbacks as each item leaves the queue instead of in onNext. A
 * failing item or completion callback is passed to fail instead of being relayed, while failures
 * after the terminal event go to the global plugin hook.
 */
package unnamed;

public final class DoOnEachSource<T> extends UpstreamOperator<T, T> {

    /**
     * All four callbacks must be non-null; each is invoked without a null check.
     */
    public final CheckedConsumer<? super T> onNextConsumer;
    public final CheckedConsumer<? super Throwable> onErrorConsumer;
    public final ThrowingRunnable onCompleteAction;
    public final ThrowingRunnable onAfterTerminateAction;

    public DoOnEachSource(Publisher<T> upstream, CheckedConsumer<? super T> onNextConsumer, CheckedConsumer<? super Throwable> onErrorConsumer, ThrowingRunnable onCompleteAction, ThrowingRunnable onAfterTerminateAction) {
        super(upstream);
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onAfterTerminateAction = onAfterTerminateAction;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> s) {
        // A conditional subscriber gets the conditional wrapper so it can keep reporting through
        // tryOnNext whether it consumed an item.
        if (s instanceof ConditionalSubscriber) {
            upstream.subscribe(new DoOnEachConditionalSubscriber<>((ConditionalSubscriber<? super T>)s, onNextConsumer, onErrorConsumer, onCompleteAction, onAfterTerminateAction));
        } else {
            upstream.subscribe(new DoOnEachSubscriber<>(s, onNextConsumer, onErrorConsumer, onCompleteAction, onAfterTerminateAction));
        }
    }

    public static final class DoOnEachSubscriber<T> extends BasicFuseableSubscriber<T, T> {

        public final CheckedConsumer<? super T> onNextConsumer;
        public final CheckedConsumer<? super Throwable> onErrorConsumer;
        public final ThrowingRunnable onCompleteAction;
        public final ThrowingRunnable onAfterTerminateAction;

        public DoOnEachSubscriber(ResultObserver<? super T> actual, CheckedConsumer<? super T> onNextConsumer, CheckedConsumer<? super Throwable> onErrorConsumer, ThrowingRunnable onCompleteAction, ThrowingRunnable onAfterTerminateAction) {
            super(actual);
            this.onNextConsumer = onNextConsumer;
            this.onErrorConsumer = onErrorConsumer;
            this.onCompleteAction = onCompleteAction;
            this.onAfterTerminateAction = onAfterTerminateAction;
        }

        @Override
        public void onNext(T t) {
            // Once done is set, further items are dropped silently.
            if (done) {
                return;
            }

            // in fused mode values are taken through poll()
            if (sourceMode != 0) {
                // The null only tells the downstream to drain through poll, where the callback
                // runs; no value passes here.
                downstream.onNext(null);
                return;
            }

            try {
                // The callback runs before the item is relayed, so a failing callback keeps that
                // item from the downstream.
                onNextConsumer.accept(t);
            } catch (Throwable ex) {
                fail(ex);
                return;
            }
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // A second error cannot be delivered downstream, so it goes to the global hook instead
            // of being lost.
            if (done) {
                RxPlugins.onError(t);
                return;
            }

            // done is set before the callback so any item or completion arriving during it is
            // ignored.
            done = true;
            boolean relay = true;
            try {
                onErrorConsumer.accept(t);
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                // If the error callback fails, the downstream gets both errors in one
                // CompositeException, e.g. an IOException whose callback throws
                // NullPointerException arrives as a composite of the two.
                downstream.onError(new CompositeException(t, ex));
                relay = false;
            }
            if (relay) {
                downstream.onError(t);
            }

            try {
                // Runs after the downstream has been told, in both terminal paths; its failure can
                // no longer go downstream.
                onAfterTerminateAction.run();
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                RxPlugins.onError(ex);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            // done is set only after the completion callback succeeds, so a throwing callback
            // leaves the subscriber open for fail to end with an error.
            try {
                onCompleteAction.run();
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            done = true;
            downstream.onComplete();

            try {
                onAfterTerminateAction.run();
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                RxPlugins.onError(ex);
            }
        }

        @Override
        public int requestFusion(int mode) {
            // Mode negotiation is delegated to the base class; the result decides whether items
            // come through onNext or through poll.
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public T poll() throws Exception {
            T v;
            try {
                // A failing queue poll is reported to the error callback and rethrown; if the
                // callback also fails, both are thrown together.
                v = queue.poll();
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                try {
                    onErrorConsumer.accept(ex);
                } catch (Throwable exc) {
                    throw new CompositeException(ex, exc);
                }
                throw ExceptionHelper.toRuntimeException(ex);
            }
            if (v != null) {
                try {
                    // In fused mode the per-item callback runs here, as the consumer takes each
                    // item.
                    onNextConsumer.accept(v);
                } catch (Throwable ex) {
                    try {
                        ErrorReporter.throwIfFatal(ex);
                        try {
                            onErrorConsumer.accept(ex);
                        } catch (Throwable exc) {
                            throw new CompositeException(ex, exc);
                        }
                        throw ExceptionHelper.toRuntimeException(ex);
                    } finally {
                        // Runs in the finally block whether or not the error callback threw.
                        onAfterTerminateAction.run();
                    }
                }
                // Also runs after every item delivered without error, not only at termination.
                onAfterTerminateAction.run();
            } else if (sourceMode == 1) {
                // synchronous fusion: an empty poll means the source completed
                onCompleteAction.run();
                // No try-catch surrounds this action or the completion callback above, so an
                // exception from either propagates out of poll.
                onAfterTerminateAction.run();
            }
            return v;
        }
    }

    /**
     * Same callbacks and order as DoOnEachSubscriber, plus tryOnNext for a downstream that can
     * refuse items.
     */
    public static final class DoOnEachConditionalSubscriber<T> extends BasicFuseableConditionalSubscriber<T, T> {

        public final CheckedConsumer<? super T> onNextConsumer;
        public final CheckedConsumer<? super Throwable> onErrorConsumer;
        public final ThrowingRunnable onCompleteAction;
        public final ThrowingRunnable onAfterTerminateAction;

        public DoOnEachConditionalSubscriber(ConditionalSubscriber<? super T> actual, CheckedConsumer<? super T> onNextConsumer, CheckedConsumer<? super Throwable> onErrorConsumer, ThrowingRunnable onCompleteAction, ThrowingRunnable onAfterTerminateAction) {
            super(actual);
            this.onNextConsumer = onNextConsumer;
            this.onErrorConsumer = onErrorConsumer;
            this.onCompleteAction = onCompleteAction;
            this.onAfterTerminateAction = onAfterTerminateAction;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // in fused mode values are taken through poll()
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            try {
                onNextConsumer.accept(t);
            } catch (Throwable ex) {
                fail(ex);
                return;
            }
            downstream.onNext(t);
        }

        @Override
        public boolean tryOnNext(T t) {
            // Dropped or failed items return false so the upstream does not count them as
            // consumed.
            if (done) {
                return false;
            }
            try {
                onNextConsumer.accept(t);
            } catch (Throwable ex) {
                fail(ex);
                return false;
            }
            // The item callback has already run even if the downstream now refuses the item.
            return downstream.tryOnNext(t);
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxPlugins.onError(t);
                return;
            }

            done = true;
            boolean relay = true;
            try {
                onErrorConsumer.accept(t);
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                downstream.onError(new CompositeException(t, ex));
                relay = false;
            }
            if (relay) {
                downstream.onError(t);
            }

            try {
                onAfterTerminateAction.run();
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                RxPlugins.onError(ex);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            try {
                onCompleteAction.run();
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            done = true;
            downstream.onComplete();

            try {
                onAfterTerminateAction.run();
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                RxPlugins.onError(ex);
            }
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public T poll() throws Exception {
            T v;
            try {
                v = queue.poll();
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                try {
                    onErrorConsumer.accept(ex);
                } catch (Throwable exc) {
                    throw new CompositeException(ex, exc);
                }
                throw ExceptionHelper.toRuntimeException(ex);
            }
            if (v != null) {
                try {
                    onNextConsumer.accept(v);
                } catch (Throwable ex) {
                    try {
                        ErrorReporter.throwIfFatal(ex);
                        try {
                            onErrorConsumer.accept(ex);
                        } catch (Throwable exc) {
                            throw new CompositeException(ex, exc);
                        }
                        throw ExceptionHelper.toRuntimeException(ex);
                    } finally {
                        onAfterTerminateAction.run();
                    }
                }
                onAfterTerminateAction.run();
            } else if (sourceMode == 1) {
                // synchronous fusion: an empty poll means the source completed
                onCompleteAction.run();
                onAfterTerminateAction.run();
            }
            return v;
        }
    }
}
