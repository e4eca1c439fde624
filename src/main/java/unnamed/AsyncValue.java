package unnamed;

import java.util.ArrayList;
import java.util.function.BiFunction;

/**
 * A value that arrives later: zip joins the values of two sources once both have arrived. The
 * form that cache gives asks its source once and hands the value, kept, to each subscriber, at
 * once to those that come after it arrived. A disposed subscription gets nothing more.
 */
public final class AsyncValue<T> {
    public final SettingsSource<T> source;
    public final boolean cached;
    public final ArrayList<Waiting<T>> waiting = new ArrayList<>();
    public boolean started;
    public T value;

    public AsyncValue(SettingsSource<T> source, boolean cached) {
        this.source = source;
        this.cached = cached;
    }

    public static <A, B, R> AsyncValue<R> zip(SettingsSource<A> first, SettingsSource<B> second,
            BiFunction<? super A, ? super B, ? extends R> zipper) {
        return new AsyncValue<>(SettingsSource.<R>create(emitter -> first.subscribe(
                (A a) -> second.subscribe((B b) -> emitter.onSuccess(zipper.apply(a, b))))), false);
    }

    public AsyncValue<T> cache() {
        return new AsyncValue<>(source, true);
    }

    public Disposable subscribe(Consumer3<? super T> onValue) {
        if (!cached) {
            return source.subscribe(onValue);
        }
        Waiting<T> subscriber = new Waiting<>(onValue, NoopAuth.empty());
        T current;
        boolean start;
        synchronized (this) {
            current = value;
            if (current == null) {
                waiting.add(subscriber);
            }
            start = current == null && !started;
            started = true;
        }
        if (current != null) {
            subscriber.deliver(current);
        } else if (start) {
            source.subscribe(this::onValue);
        }
        return subscriber.disposable;
    }

    public void onValue(T arrived) {
        ArrayList<Waiting<T>> subscribers;
        synchronized (this) {
            value = arrived;
            subscribers = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Waiting<T> subscriber : subscribers) {
            subscriber.deliver(arrived);
        }
    }

    public static final class Waiting<T> {
        public final Consumer3<? super T> consumer;
        public final Disposable disposable;

        public Waiting(Consumer3<? super T> consumer, Disposable disposable) {
            this.consumer = consumer;
            this.disposable = disposable;
        }

        /** What the consumer throws goes to the app's error handler, as a subscriber's error. */
        public void deliver(T value) {
            if (disposable.isDisposed()) {
                return;
            }
            try {
                consumer.accept(value);
            } catch (Exception e) {
                RxPlugins.onError(e);
            }
        }
    }
}
