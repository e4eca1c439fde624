package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A subject that keeps its latest value: each new observer gets that value first, then every
 * later one. After onComplete or onError, new observers get only that end.
 */
public class BehaviorSubject<T> extends ValueStream<T> implements Observer<T> {
    public final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();
    public volatile T latest;
    public volatile boolean done;
    public volatile Throwable error;

    public static <T> BehaviorSubject<T> create() {
        return new BehaviorSubject<T>();
    }

    /** A subject that starts with the given value. */
    public static <T> BehaviorSubject<T> m0(T initialValue) {
        BehaviorSubject<T> subject = new BehaviorSubject<T>();
        subject.latest = ObjectHelper.requireNonNull(initialValue, "initialValue is null");
        return subject;
    }

    /** The latest value, or null before the first. */
    public T getValue() {
        return latest;
    }

    @Override
    public T n0() {
        return getValue();
    }

    public boolean hasValue() {
        return latest != null;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Subscription subscription = new Subscription(observer);
        observer.onSubscribe(subscription);
        synchronized (this) {
            if (!done) {
                subscriptions.add(subscription);
                T value = latest;
                if (value != null && !subscription.disposed) {
                    observer.onNext(value);
                }
                return;
            }
        }
        if (subscription.disposed) {
            return;
        }
        if (error != null) {
            observer.onError(error);
        } else {
            observer.onComplete();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        if (done) {
            disposable.dispose();
        }
    }

    @Override
    public void onNext(T value) {
        ObjectHelper.requireNonNull(value, "onNext called with null");
        synchronized (this) {
            if (done) {
                return;
            }
            latest = value;
            for (Subscription subscription : subscriptions) {
                if (!subscription.disposed) {
                    subscription.observer.onNext(value);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        end(e);
    }

    @Override
    public void onComplete() {
        end(null);
    }

    public synchronized void end(Throwable e) {
        if (done) {
            return;
        }
        error = e;
        done = true;
        for (Subscription subscription : subscriptions) {
            if (!subscription.disposed) {
                if (e != null) {
                    subscription.observer.onError(e);
                } else {
                    subscription.observer.onComplete();
                }
            }
        }
        subscriptions.clear();
    }

    public final class Subscription implements Disposable {
        public final Observer<? super T> observer;
        public volatile boolean disposed;

        Subscription(Observer<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void dispose() {
            disposed = true;
            subscriptions.remove(this);
        }
    }
}
