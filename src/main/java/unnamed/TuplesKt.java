package unnamed;

import kotlin.Pair;

/**
 * Builds the key and value pairs that the session replay's style maps are made from.
 */
public final class TuplesKt {
    private TuplesKt() {
    }

    public static <A, B> Pair<A, B> to(A first, B second) {
        return kotlin.TuplesKt.to(first, second);
    }
}
