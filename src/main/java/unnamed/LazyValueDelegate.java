package unnamed;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;

/**
 * The app's own delegate read for lazily computed values: a property delegated to a value reads that value.
 */
public final class LazyValueDelegate {
    private LazyValueDelegate() {
    }

    public static <T> T getValue(NotNullLazyValue<? extends T> value, Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(value, "<this>");
        Intrinsics.checkNotNullParameter(property, "p");
        return value.invoke();
    }
}
