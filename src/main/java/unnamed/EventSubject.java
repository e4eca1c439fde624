package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A subject that passes each value on to the observers subscribed at that moment and replays none
 * to later ones. debounce holds a burst back and emits its last value once the stream was quiet
 * for the given time.
 */
public class EventSubject<T> extends Observable<T> implements Observer<T> {
    public static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "EventSubject");
        thread.setDaemon(true);
        return thread;
    });
    public final CopyOnWriteArrayList<Observer<? super T>> observers = new CopyOnWriteArrayList<>();
    public volatile boolean done;

    public static <T> EventSubject<T> create() {
        return new EventSubject<>();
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
            observer.onComplete();
        } else {
            observers.add(observer);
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
        if (!done) {
            for (Observer<? super T> observer : observers) {
                observer.onNext(value);
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        done = true;
        for (Observer<? super T> observer : observers) {
            observer.onError(error);
        }
        observers.clear();
    }

    @Override
    public void onComplete() {
        done = true;
        for (Observer<? super T> observer : observers) {
            observer.onComplete();
        }
        observers.clear();
    }

    /** Each value restarts the wait; the last one is emitted, on the timer's thread, after it. */
    public Observable<T> debounce(final long timeout, final TimeUnit unit) {
        final Observable<T> source = this;
        return new Observable<T>() {
            @Override
            public void subscribeActual(final Observer<? super T> observer) {
                source.subscribe(new Observer<T>() {
                    public ScheduledFuture<?> pending;
                    private T latest;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        observer.onSubscribe(disposable);
                    }

                    @Override
                    public synchronized void onNext(T value) {
                        if (pending != null) {
                            pending.cancel(false);
                        }
                        latest = value;
                        pending = TIMER.schedule(() -> observer.onNext(value), timeout, unit);
                    }

                    @Override
                    public void onError(Throwable error) {
                        observer.onError(error);
                    }

                    @Override
                    public synchronized void onComplete() {
                        if (pending != null && pending.cancel(false)) {
                            observer.onNext(latest);
                        }
                        observer.onComplete();
                    }
                });
            }
        };
    }
}
