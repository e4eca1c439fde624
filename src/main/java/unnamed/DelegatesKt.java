/*
 * Kotlin property-delegate getters that read a value from a NotNullLazyValue or a ValueProvider.
 * The owning object is ignored, while both the delegate and the property must be non-null.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue;

public final class DelegatesKt {
    public static final <T> T getValueOfThunk(NotNullLazyValue<? extends T> thunk, Object thisRef, KProperty<?> p) {
        Intrinsics.checkNotNullParameter(thunk, "<this>");
        Intrinsics.checkNotNullParameter(p, "p");
        return thunk.invoke();
    }

    public static final <T> T getValueOfSupplier(ValueProvider<? extends T> supplier, Object thisRef, KProperty<?> p) {
        Intrinsics.checkNotNullParameter(supplier, "<this>");
        Intrinsics.checkNotNullParameter(p, "p");
        return supplier.get();
    }
}
