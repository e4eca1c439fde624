package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * Read-only sets: setOf(element) holds that one element, emptySet() none.
 */
public final class ReadOnlySets {
    private ReadOnlySets() {
    }

    public static <T> Set<T> setOf(T element) {
        return Collections.singleton(element);
    }

    public static <T> Set<T> emptySet() {
        return Collections.emptySet();
    }
}
