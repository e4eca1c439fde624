package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Makes LazyValues. */
public final class LazyValues {

    private LazyValues() {
    }

    /** A value that initializer makes once, on the first read from any thread. */
    public static <T> LazyValue<T> of(Function0<? extends T> initializer) {
        final Lazy<? extends T> lazy = LazyKt.lazy(initializer);
        return new LazyValue<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }

            @Override
            public String toString() {
                return lazy.toString();
            }
        };
    }
}
