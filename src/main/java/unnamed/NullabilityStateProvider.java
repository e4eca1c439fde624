/*
 * Maps fully qualified names to values from a fixed map, memoizing each lookup. map checks its
 * argument and calls a memoized function made by a lock-based storage manager. When a name is not
 * yet cached, that function runs findValueForMostSpecificFqname against the states map, and null
 * results are allowed.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Map;
import kotlin.reflect.jvm.internal.impl.name.FqNamesUtilKt;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class NullabilityStateProvider<T> implements ValueMapper<T> {
    public final MemoizedFunctionToNullable<FqName, T> memoizedStates;
    public final LockBasedStorageManager storageManager;
    public final Map<FqName, T> states;

    @Override
    public T map(FqName fqName) {
        // A null name is rejected here, before the memoized function is reached.
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        return this.memoizedStates.invoke(fqName);
    }

    public NullabilityStateProvider(Map<FqName, ? extends T> map) {
        Intrinsics.checkNotNullParameter(map, "states");

        // The map is stored by reference with an unchecked cast, and lookups read it through
        // getStates.
        this.states = (Map<FqName, T>) map;
        LockBasedStorageManager createSimpleLock = new LockBasedStorageManager("Java nullability annotation states");
        this.storageManager = createSimpleLock;
        // Local function class that the memoized wrapper calls for names not yet cached.
        final class MemoizedNullabilityFunction extends Lambda<T> implements Function1<FqName, T> {
            public MemoizedNullabilityFunction() {
                super(1);
            }

            @Override
            public final T invoke(FqName fqName) {
                Intrinsics.checkNotNull(fqName);
                return FqNamesUtilKt.findValueForMostSpecificFqname(fqName, NullabilityStateProvider.this.getStates());
            }
        }
        MemoizedFunctionToNullable<FqName, T> createMemoizedFunctionWithNullableValues =
                createSimpleLock.createMemoizedFunctionWithNullableValues(new MemoizedNullabilityFunction());
        Intrinsics.checkNotNullExpressionValue(createMemoizedFunctionWithNullableValues, "createMemoizedFunctionWithNullableValues(...)");
        this.memoizedStates = createMemoizedFunctionWithNullableValues;
    }

    public final Map<FqName, T> getStates() {
        return this.states;
    }
}
