package unnamed;

/**
 * Calls the wrapped provider once and caches the result, using double-checked locking over
 * volatile fields.
 */
public class SingletonProvider<T> implements ValueProvider3<T> {
    /**
     * A sentinel rather than null, so a provider that returns null is still cached and not called
     * again.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile ValueProvider3<T> provider;
    public volatile Object value = UNINITIALIZED;

    public SingletonProvider(ValueProvider3<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public static <P extends ValueProvider3<T>, T> ValueProvider3<T> of(P provider) {
        if (provider == null) {
            throw new IllegalArgumentException("delegate cannot be null");
        }
        // A provider that already caches is returned as is rather than wrapped again.
        if (provider instanceof SingletonProvider) {
            return (ValueProvider3<T>) provider;
        }

        return new SingletonProvider<>(provider);
    }

    /**
     * If provider.get() re-entered get() and stored a value, a second, different result is
     * rejected.
     */
    public static Object resolve(Object currentValue, Object newValue) {
        if (currentValue == UNINITIALIZED || currentValue == newValue) {
            return newValue;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning "
                + "different results: " + currentValue + " & " + newValue + ". "
                + "This is likely due to a circular dependency.");
    }

    @Override
    public T get() {
        Object v = value;
        if (v == UNINITIALIZED) {
            synchronized (this) {
                v = value;
                if (v == UNINITIALIZED) {
                    v = provider.get();
                    value = resolve(value, v);
                    // The provider is dropped after the first value so it can be collected; it is
                    // never called again.
                    provider = null;
                }
            }
        }
        @SuppressWarnings("unchecked")
        T t = (T) v;
        return t;
    }
}
