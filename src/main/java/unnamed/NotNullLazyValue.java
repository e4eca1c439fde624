package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The app's own name for a lazily computed value: invoke computes it on the first call and gives the same value after.
 */
public interface NotNullLazyValue<T> extends Function0<T> {
}
