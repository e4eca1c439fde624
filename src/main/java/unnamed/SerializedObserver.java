/*
 * Serializes signals from possibly concurrent callers into one downstream Observer. The caller
 * that sets emitting under the lock delivers directly, outside the lock. Callers that find
 * emitting already set append their signal to queue, and the emitter drains it before giving up
 * the role. done is checked before the lock and again inside it, and stops signals that come after
 * a terminal one.
 */
package unnamed;

public final class SerializedObserver<T> implements Observer<T>, Disposable {
    public final Observer<? super T> downstream;
    /**
     * When false, an error that arrives mid-emission is stored with setFirst instead of being
     * appended behind the queued items.
     */
    public final boolean delayErrors;

    public Disposable upstream;

    public boolean emitting;
    public AppendOnlyQueue<Object> queue;

    /**
     * Volatile, so the unlocked early checks see a terminal state set by another thread.
     */
    public volatile boolean done;

    public SerializedObserver(Observer<? super T> actual) {
        this(actual, false);
    }

    public SerializedObserver(Observer<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayErrors = delayError;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            // Downstream receives this wrapper, so its dispose and isDisposed calls reach upstream
            // through this class.
            downstream.onSubscribe(this);
        }
    }

    @Override
    public boolean isDisposed() {
        // Valid only after onSubscribe has set upstream; before that it throws
        // NullPointerException.
        return upstream.isDisposed();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        AppendOnlyQueue<Object> q;

        synchronized (this) {
            if (done) {
                return;
            }
            // Another thread is delivering, so the item is queued for that thread to drain; the
            // queue is created lazily.
            if (emitting) {
                q = queue;
                if (q == null) {
                    q = new AppendOnlyQueue<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        // Delivered outside the lock so downstream code never runs while holding it.
        downstream.onNext(t);

        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                if (emitting) {
                    done = true;
                    AppendOnlyQueue<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyQueue<Object>(4);
                        queue = q;
                    }
                    Object err = NotificationLite.error(t);
                    if (delayErrors) {
                        q.add(err);
                    } else {
                        q.setFirst(err);
                    }
                    return;
                }

                done = true;
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            // A second error goes to RxPlugins.onError instead of reaching downstream.
            RxPlugins.onError(t);
            return;
        }

        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyQueue<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyQueue<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    public void drainQueue() {
        for (; ; ) {
            AppendOnlyQueue<Object> q;
            // queue is taken and emitting is cleared in the same locked step, so any signal queued
            // concurrently is picked up either by this loop or by the next emitter.
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // A true result ends draining with emitting still set, so later onNext calls only
            // queue and nothing more reaches downstream.
            if (q.drainTo(downstream)) {
                return;
            }
        }
    }
}
