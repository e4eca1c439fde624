package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable;
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

/**
 * The storage that the Java annotations are mapped in: memoized functions (a key's value is computed
 * once and may be null; test tells whether a key's value is computed already) and lazy values, kept
 * by kotlin-reflect's storage manager.
 */
public final class ResolverStorage {
    public final StorageManager storageManager;

    public ResolverStorage(StorageManager storageManager) {
        this.storageManager = storageManager;
    }

    public <P, R> ValuePredicate<P, R> createMemoizedFunction(Function1<? super P, ? extends R> compute) {
        MemoizedFunctionToNullable<P, R> function = storageManager.createMemoizedFunctionWithNullableValues(compute);
        return new ValuePredicate<P, R>() {
            @Override
            public R invoke(P key) {
                return function.invoke(key);
            }

            @Override
            public boolean test(P key) {
                return function.isComputed(key);
            }
        };
    }

    public <T> NotNullLazyValue<T> createLazyValue(Function0<? extends T> compute) {
        return storageManager.createLazyValue(compute);
    }
}
