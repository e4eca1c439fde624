package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The set functions that SetUtils inherits.
 */
public class SetUtilsBase {

    /** A copy of set without element, in the set's order. */
    public static <T> Set<T> minus(Set<? extends T> set, T element) {
        LinkedHashSet<T> result = new LinkedHashSet<>(set);
        result.remove(element);
        return result;
    }
}
