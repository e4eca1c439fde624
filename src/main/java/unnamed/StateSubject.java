package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each value it is given to the observers subscribed at that moment; an observer that
 * subscribes after the end gets only the end.
 */
public final class StateSubject<T> extends AbstractPagedSource<T> {
    public final CopyOnWriteArrayList<Observer<? super T>> observers = new CopyOnWriteArrayList<>();
    public volatile boolean done;
    public Throwable error;

    public static <T> StateSubject<T> create() {
        return new StateSubject<>();
    }

    public static <T> StateSubject<T> l0() {
        return create();
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer) {
        observer.onSubscribe(new Disposable() {
            @Override
            public boolean isDisposed() {
                return !observers.contains(observer);
            }

            @Override
            public void dispose() {
                observers.remove(observer);
            }
        });
        if (done) {
            if (error != null) {
                observer.onError(error);
            } else {
                observer.onComplete();
            }
            return;
        }
        observers.add(observer);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        if (done) {
            disposable.dispose();
        }
    }

    @Override
    public void onNext(T value) {
        ObjectHelper.requireNonNull(value, "onNext called with null.");
        for (Observer<? super T> observer : observers) {
            observer.onNext(value);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (done) {
            RxPlugins.onError(throwable);
            return;
        }
        error = throwable;
        done = true;
        for (Observer<? super T> observer : observers) {
            observer.onError(throwable);
        }
        observers.clear();
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        for (Observer<? super T> observer : observers) {
            observer.onComplete();
        }
        observers.clear();
    }
}
