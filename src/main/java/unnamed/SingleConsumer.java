package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A Disposable that holds one value and hands it, once, to dispose(value) when disposed.
 */
public abstract class SingleConsumer<T> extends AtomicReference<T> implements Disposable {

    public SingleConsumer(T value) {
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    public abstract void dispose(T value);

    @Override
    public final void dispose() {
        T value = get();
        if (value != null) {
            value = getAndSet(null);
            if (value != null) {
                dispose(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
