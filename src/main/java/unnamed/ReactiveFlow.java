package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A lazy flow of values: nothing runs until blockingFirst (or a flow that takes this one in) asks
 * for the values, and each such call runs it again from its source.
 */
public abstract class ReactiveFlow<T> implements StreamPublisher<T> {

    /** The callable's value, or no value when it returns null. */
    public static <T> ReactiveFlow<T> fromCallable(final Callable<? extends T> callable) {
        ObjectHelper.requireNonNull(callable, "callable is null");
        return new ReactiveFlow<T>() {
            @Override
            public List<T> values() throws Exception {
                T value = callable.call();
                return value != null ? Collections.singletonList(value) : Collections.<T>emptyList();
            }
        };
    }

    public static <T> ReactiveFlow<T> just(final T value) {
        ObjectHelper.requireNonNull(value, "value is null");
        return new ReactiveFlow<T>() {
            @Override
            public List<T> values() {
                return Collections.singletonList(value);
            }
        };
    }

    public final <R> ReactiveFlow<R> map(final ThrowingFunction<? super T, ? extends R> mapper) {
        final ReactiveFlow<T> source = this;
        return new ReactiveFlow<R>() {
            @Override
            public List<R> values() throws Exception {
                List<R> mapped = new ArrayList<>();
                for (T value : source.values()) {
                    mapped.add(mapper.apply(value));
                }
                return mapped;
            }
        };
    }

    /** This flow's values, or defaultValue alone when it has none. */
    public final ReactiveFlow<T> defaultIfEmpty(final T defaultValue) {
        final ReactiveFlow<T> source = this;
        return new ReactiveFlow<T>() {
            @Override
            public List<T> values() throws Exception {
                List<T> values = source.values();
                return values.isEmpty() ? Collections.singletonList(defaultValue) : values;
            }
        };
    }

    /** The values of the source that mapper makes of each value, in order. */
    public final <R> ReactiveFlow<R> flatMap(final ThrowingFunction<? super T, ? extends StreamPublisher<? extends R>> mapper) {
        final ReactiveFlow<T> source = this;
        return new ReactiveFlow<R>() {
            @Override
            public List<R> values() throws Exception {
                List<R> values = new ArrayList<>();
                for (T value : source.values()) {
                    values.addAll(mapper.apply(value).values());
                }
                return values;
            }
        };
    }

    /** Runs this flow on the scheduler's thread; asking for the values waits for it. */
    public final ReactiveFlow<T> subscribeOn(final Scheduler2 scheduler) {
        final ReactiveFlow<T> source = this;
        return new ReactiveFlow<T>() {
            @Override
            public List<T> values() throws Exception {
                final AtomicReference<List<T>> result = new AtomicReference<>();
                final AtomicReference<Throwable> error = new AtomicReference<>();
                final CountDownLatch done = new CountDownLatch(1);
                scheduler.schedule(() -> {
                    try {
                        result.set(source.values());
                    } catch (Throwable e) {
                        error.set(e);
                    } finally {
                        done.countDown();
                    }
                });
                done.await();
                if (error.get() != null) {
                    throw ErrorReporter.propagate(error.get());
                }
                return result.get();
            }
        };
    }

    /** The first value; NoSuchElementException when the flow has none. */
    public final T blockingFirst() throws Exception {
        List<T> values = values();
        if (values.isEmpty()) {
            throw new NoSuchElementException();
        }
        return values.get(0);
    }
}
