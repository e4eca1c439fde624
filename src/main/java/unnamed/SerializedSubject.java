package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a Subject so that its onSubscribe, onNext, onError and onComplete may be called from
 * several threads: a call that comes while another one runs is queued and replayed by it.
 */
public final class SerializedSubject<T> extends Subject<T> {
    final Subject<T> actual;

    boolean emitting;

    List<Object> queue;

    volatile boolean done;

    public SerializedSubject(Subject<T> actual) {
        this.actual = actual;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> s) {
        actual.subscribe(s);
    }

    @Override
    public void onSubscribe(Subscription s) {
        synchronized (this) {
            if (!done) {
                if (emitting) {
                    enqueue(NotificationLite.subscription(s));
                    return;
                }
                emitting = true;
            } else {
                s.cancel();
                return;
            }
        }
        actual.onSubscribe(s);
        drain();
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                enqueue(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }
        actual.onNext(t);
        drain();
    }

    @Override
    public void onError(Throwable t) {
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                if (emitting) {
                    // An error goes before whatever waits in the queue.
                    if (queue == null) {
                        queue = new ArrayList<>();
                    }
                    queue.add(0, NotificationLite.error(t));
                    return;
                }
                reportError = false;
                emitting = true;
            }
        }
        if (reportError) {
            RxPlugins.onError(t);
            return;
        }
        actual.onError(t);
    }

    @Override
    public void onComplete() {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            if (emitting) {
                enqueue(NotificationLite.complete());
                return;
            }
            emitting = true;
        }
        actual.onComplete();
    }

    private void enqueue(Object notification) {
        if (queue == null) {
            queue = new ArrayList<>();
        }
        queue.add(notification);
    }

    private void drain() {
        for (;;) {
            List<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }
            for (Object o : q) {
                if (NotificationLite.acceptFull(o, actual)) {
                    return;
                }
            }
        }
    }
}
