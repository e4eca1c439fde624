package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * A stream of values that its subscribers take with callbacks: the items of an array, none, or a
 * single tick after a delay.
 */
public abstract class EventStream<T> extends Observable<T> {

    /** Hands each subscription on to the source. */
    private static <T> EventStream<T> of(final Subscribable<T> source) {
        return new EventStream<T>() {
            @Override
            public void subscribeActual(Observer<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** Emits the items in order, then completes. */
    @SafeVarargs
    public static <T> EventStream<T> fromArray(T... items) {
        return of(Observable.from(Arrays.asList(items)));
    }

    /** Completes at once with no item. */
    public static <T> EventStream<T> empty() {
        return of(Observable.from(Collections.<T>emptyList()));
    }

    /** Emits 0L once the delay has passed, on the computation scheduler, then completes. */
    public static EventStream<Long> timer(long delay, TimeUnit unit) {
        return of(new TimerObservable2(delay, unit, SchedulerProvider.getComputationScheduler()));
    }

    /** The same values, delivered on the given scheduler. */
    public EventStream<T> observeOn(Scheduler2 scheduler) {
        return of(new ObservableObserveOn<T>(this, scheduler, false, 128));
    }

    /** Subscribes onNext to every value and onError to the error that ends the stream. */
    public Disposable subscribe(Consumer3<? super T> onNext, Consumer3<? super Throwable> onError) {
        CallbackObserver<T> observer = new CallbackObserver<T>(ObjectHelper.requireNonNull(onNext, "onNext is null"),
                ObjectHelper.requireNonNull(onError, "onError is null"), () -> { }, d -> { });
        subscribe(observer);
        return observer;
    }
}
