package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * The app's own reflection entry: b gives a class's owner container, g the property that a reference describes (the
 * reference itself, as Kotlin's plain reflection factory gives it).
 */
public final class dq8 {
    private dq8() {
    }

    public static KDeclarationContainer b(Class<?> javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }

    public static s75<Object> g(t98 reference) {
        return reference;
    }
}
