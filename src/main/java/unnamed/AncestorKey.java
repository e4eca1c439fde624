package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A key for a value that nodes provide to the nodes below them; getDefault() makes the value
 * used where no ancestor provides one.
 */
public final class AncestorKey<T> {
    private final Function0<T> defaultFactory;

    public AncestorKey(Function0<T> defaultFactory) {
        this.defaultFactory = defaultFactory;
    }

    public Function0<T> getDefault() {
        return defaultFactory;
    }
}
