package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * The compact read-only sets that SetUtils hands out: the empty set and a set of one element.
 */
public final class SetFactory {
    private SetFactory() {
    }

    public static <T> Set<T> empty() {
        return Collections.emptySet();
    }

    public static <T> Set<T> ofSingle(T element) {
        return Collections.singleton(element);
    }
}
