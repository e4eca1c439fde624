package unnamed;

import java.util.concurrent.Callable;

/**
 * A source of one value: read at once with getValue, or delivered to a subscriber as its value
 * or the error that reading it threw.
 */
public interface ValueSource<T> {
    T getValue() throws Exception;

    default void subscribe(SingleObserverCallback<? super T> observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        T value;
        try {
            value = getValue();
        } catch (Exception e) {
            observer.onError(e);
            return;
        }
        observer.onSuccess(value);
    }

    /** A source that reads its value from the callable on each read and each subscription. */
    static <T> ValueSource<T> u(Callable<? extends T> callable) {
        return callable::call;
    }
}
