package unnamed;

/**
 * Makes the key and value pairs that the descriptor tables (special built-in members, value class
 * representations, method signatures) are built from.
 */
public final class PairFactory {
    private PairFactory() {
    }

    public static <A, B> HeaderPair<A, B> of(A first, B second) {
        return new HeaderPair<>(first, second);
    }
}
