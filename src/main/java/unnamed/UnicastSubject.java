package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Subject for one subscriber: values that come before it subscribes, or before it requests
 * them, wait in a queue; a second subscriber gets an IllegalStateException.
 */
public final class UnicastSubject<T> extends Subject<T> {
    final SpscLinkedArrayQueue<T> queue;

    final AtomicReference<ResultObserver<? super T>> downstream = new AtomicReference<>();

    final AtomicBoolean once = new AtomicBoolean();

    final AtomicInteger wip = new AtomicInteger();

    final AtomicLong requested = new AtomicLong();

    volatile boolean done;

    Throwable error;

    volatile boolean cancelled;

    UnicastSubject(int capacityHint) {
        this.queue = new SpscLinkedArrayQueue<>(capacityHint);
    }

    public static <T> UnicastSubject<T> create(int capacityHint) {
        return new UnicastSubject<>(capacityHint);
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (done || cancelled) {
            s.cancel();
        } else {
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public void onNext(T t) {
        ObjectHelper.requireNonNull(t, "onNext called with null.");
        if (done || cancelled) {
            return;
        }
        queue.offer(t);
        drain();
    }

    @Override
    public void onError(Throwable t) {
        ObjectHelper.requireNonNull(t, "onError called with null.");
        if (done || cancelled) {
            RxPlugins.onError(t);
            return;
        }
        error = t;
        done = true;
        drain();
    }

    @Override
    public void onComplete() {
        if (done || cancelled) {
            return;
        }
        done = true;
        drain();
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> s) {
        if (!once.get() && once.compareAndSet(false, true)) {
            s.onSubscribe(new Subscription() {
                @Override
                public void request(long n) {
                    if (SubscriptionHelper.validate(n)) {
                        SubscriptionHelper.addCap(requested, n);
                        drain();
                    }
                }

                @Override
                public void cancel() {
                    if (!cancelled) {
                        cancelled = true;
                        if (wip.getAndIncrement() == 0) {
                            downstream.lazySet(null);
                            queue.clear();
                        }
                    }
                }
            });
            downstream.set(s);
            if (cancelled) {
                downstream.lazySet(null);
            } else {
                drain();
            }
        } else {
            EmptySubscription.error(new IllegalStateException("This processor allows only a single Subscriber"), s);
        }
    }

    void drain() {
        if (wip.getAndIncrement() != 0) {
            return;
        }
        int missed = 1;
        for (;;) {
            ResultObserver<? super T> a = downstream.get();
            if (a != null) {
                long r = requested.get();
                long e = 0L;
                while (e != r) {
                    boolean d = done;
                    T t = queue.poll();
                    boolean empty = t == null;
                    if (checkTerminated(d, empty, a)) {
                        return;
                    }
                    if (empty) {
                        break;
                    }
                    a.onNext(t);
                    e++;
                }
                if (e == r && checkTerminated(done, queue.isEmpty(), a)) {
                    return;
                }
                if (e != 0L && r != Long.MAX_VALUE) {
                    requested.addAndGet(-e);
                }
            } else if (cancelled) {
                queue.clear();
            }
            missed = wip.addAndGet(-missed);
            if (missed == 0) {
                break;
            }
        }
    }

    boolean checkTerminated(boolean d, boolean empty, ResultObserver<? super T> a) {
        if (cancelled) {
            queue.clear();
            downstream.lazySet(null);
            return true;
        }
        if (d && empty) {
            downstream.lazySet(null);
            Throwable e = error;
            if (e != null) {
                a.onError(e);
            } else {
                a.onComplete();
            }
            return true;
        }
        return false;
    }
}
