package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * Set helpers of the descriptor code: d() is the empty read-only set.
 */
public final class SetsKt {
    private SetsKt() {
    }

    public static <T> Set<T> d() {
        return Collections.emptySet();
    }
}
