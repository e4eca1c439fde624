package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The app's own storage manager: createLazyValue(compute) gives a value that is computed once, on its first read, under this
 * manager's lock.
 */
public class StorageManager {
    public <T> NotNullLazyValue<T> createLazyValue(final Function0<? extends T> compute) {
        Intrinsics.checkNotNullParameter(compute, "computable");
        return new NotNullLazyValue<T>() {
            private boolean computed;
            private T value;

            @Override
            public T invoke() {
                synchronized (StorageManager.this) {
                    if (!computed) {
                        value = compute.invoke();
                        computed = true;
                    }
                    return value;
                }
            }
        };
    }
}
