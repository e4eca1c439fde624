package unnamed;

import kotlin.reflect.KProperty;

/**
 * The app's own delegate read for lazily computed values: a property delegated to a value reads that value.
 */
public final class lda {
    private lda() {
    }

    public static <T> T a(NotNullLazyValue<? extends T> value, Object thisRef, KProperty<?> property) {
        iu4.g(value, "<this>");
        iu4.g(property, "p");
        return value.invoke();
    }
}
