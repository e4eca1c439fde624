package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * Read-only sets: c(element) holds that one element, d() none.
 */
public final class ReadOnlySets {
    private ReadOnlySets() {
    }

    public static <T> Set<T> c(T element) {
        return Collections.singleton(element);
    }

    public static <T> Set<T> d() {
        return Collections.emptySet();
    }
}
