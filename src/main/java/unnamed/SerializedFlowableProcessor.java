/*
 * Wraps a FlowableProcessor so that onSubscribe, onNext, onError and onComplete may be called from
 * several threads while the wrapped processor receives them one at a time. The first caller to set
 * emitting under the lock delivers directly; concurrent callers add their signal to queue and
 * return, and the emitting thread drains the queue before clearing emitting. Once done is set,
 * later signals are dropped or reported elsewhere, and subscribers are passed straight to the
 * wrapped processor.
 */
package unnamed;

public final class SerializedFlowableProcessor<T> extends FlowableProcessor<T> {

    public final FlowableProcessor<T> actual;

    /**
     * Guarded by this object's lock; true while one thread is delivering signals.
     */
    public boolean emitting;

    /**
     * Created lazily with links of capacity 4; null means no signal is pending.
     */
    public AppendOnlyLinkedArrayList<Object> queue;

    /**
     * Volatile so the unlocked fast-path check sees updates; every check is repeated under the
     * lock before acting.
     */
    public volatile boolean done;

    public SerializedFlowableProcessor(FlowableProcessor<T> actual) {
        this.actual = actual;
    }

    @Override
    public void onSubscribe(Subscription s) {
        boolean needCancel = false;
        if (!done) {
            synchronized (this) {
                if (!done) {
                    if (emitting) {
                        AppendOnlyLinkedArrayList<Object> q = queue;
                        if (q == null) {
                            q = new AppendOnlyLinkedArrayList<Object>(4);
                            queue = q;
                        }
                        q.add(NotificationLite.subscription(s));
                        return;
                    }
                    emitting = true;
                } else {
                    needCancel = true;
                }
            }
        } else {
            needCancel = true;
        }

        // A subscription arriving after termination is cancelled instead of being forwarded.
        if (needCancel) {
            s.cancel();
        } else {
            actual.onSubscribe(s);
            drainQueue();
        }
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> s) {
        actual.subscribe(s);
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
            done = true;

            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }

            emitting = true;
        }

        // No drain follows: emitting was false, so the queue was empty, and done is now set, so no
        // later signal can be queued.
        actual.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        // A second terminal signal is passed to the global error handler instead of the wrapped
        // processor.
        if (done) {
            RxPlugins.onError(e);
            return;
        }
        boolean reportError = false;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;

                if (emitting) {
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>(4);
                        queue = q;
                    }
                    q.setFirst(NotificationLite.error(e));
                    return;
                }

                emitting = true;
            }
        }

        if (reportError) {
            RxPlugins.onError(e);
            return;
        }

        actual.onError(e);
    }

    @Override
    public void onNext(T t) {
        // Items arriving after termination are dropped.
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }

            emitting = true;
        }

        actual.onNext(t);
        // Delivers any signals other threads queued while this one held emitting.
        drainQueue();
    }

    /**
     * Swaps the queue out under the lock and replays it outside the lock, looping because new
     * signals may be queued during a replay. emitting is cleared only inside the lock when the
     * queue is found null, so no signal can be queued without a thread left to drain it.
     */
    public void drainQueue() {
        for (;;) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            q.accept(actual);
        }
    }
}
