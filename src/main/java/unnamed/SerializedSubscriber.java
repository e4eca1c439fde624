/*
 * Serializes signals from concurrent producers so the downstream observer receives them one at a
 * time. The first caller to find emitting false delivers directly. Callers that arrive meanwhile
 * enqueue NotificationLite entries, which the emitting thread replays in drainQueue before it
 * clears emitting. Once done is set, later onNext and onComplete calls are ignored and later
 * errors go to RxPlugins. request and cancel pass straight to the upstream subscription.
 */
package unnamed;

public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {

    public final ResultObserver<? super T> downstream;

    /**
     * When false, an error that arrives during emission is placed ahead of queued items through
     * setFirst. When true, it is appended after them.
     */
    public final boolean delayError;

    public Subscription upstream;

    /**
     * Guarded by this lock; it is true while one thread owns delivery to the downstream observer.
     */
    public boolean emitting;


    public SerializedSubscriber(final ResultObserver<? super T> downstream) {
        this(downstream, false);
    }

    public SerializedSubscriber(final ResultObserver<? super T> actual, final boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(final Subscription s) {
        // Only a subscription that validate accepts becomes upstream, and only then is this
        // wrapper passed downstream.
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(final T t) {
        if (done) {
            return;
        }
        // A null item cancels upstream and becomes a NullPointerException error instead of
        // reaching the downstream observer.
        if (t == null) {
            upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        synchronized (this) {
            // done is checked again under the lock, because another thread may have terminated
            // after the unlocked check.
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyQueue<Object> q = this.queue;
                if (q == null) {
                    q = new AppendOnlyQueue<>(4);
                    this.queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }

            emitting = true;
        }

        // Delivered outside the lock, so the downstream callback never runs while holding it.
        // Anything queued meanwhile is drained right after.
        downstream.onNext(t);

        drainQueue();
    }

    @Override
    public void onError(final Throwable t) {
        if (done) {
            // An error after termination goes to RxPlugins.onError instead of being dropped.
            RxPlugins.onError(t);
        } else {
            boolean reportError;
            synchronized (this) {
                if (done) {
                    reportError = true;
                } else {
                    // Another thread is emitting, so done is set now and the error is left in the
                    // queue for that thread's drain to deliver.
                    if (emitting) {
                        done = true;
                        AppendOnlyQueue<Object> q = this.queue;
                        if (q == null) {
                            q = new AppendOnlyQueue<>(4);
                            this.queue = q;
                        }
                        Object error = NotificationLite.error(t);
                        if (delayError) {
                            q.add(error);
                        } else {
                            q.setFirst(error);
                        }
                        return;
                    }

                    done = true;
                    emitting = true;
                    reportError = false;
                }
            }

            if (reportError) {
                RxPlugins.onError(t);
                return;
            }

            downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        // Unlike onError, a completion that arrives during emission does not set done; the
        // draining thread delivers it from the queue.
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                var q = this.queue;
                if (q == null) {
                    q = new AppendOnlyQueue<>(4);
                    this.queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }

            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void request(final long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    /**
     * Volatile, so the fast-path checks made outside the lock see a termination set by another
     * thread.
     */
    public volatile boolean done;
    public AppendOnlyQueue<Object> queue;

    /**
     * Takes the whole queue under the lock and replays it outside the lock. It loops because
     * producers can enqueue more during a replay. emitting is cleared only when no queue is left;
     * when accept returns true the loop stops and emitting stays set.
     */
    public void drainQueue() {
        AppendOnlyQueue<Object> q;

        while (true) {
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }

                queue = null;
            }

            if (q.accept(downstream)) {
                break;
            }
        }
    }
}
