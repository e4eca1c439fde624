package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * Read-only sets: c(element) holds that one element, d() none.
 */
public final class pr9 {
    private pr9() {
    }

    public static <T> Set<T> c(T element) {
        return Collections.singleton(element);
    }

    public static <T> Set<T> d() {
        return Collections.emptySet();
    }
}
