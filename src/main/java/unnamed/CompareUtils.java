package unnamed;

/**
 * Null-safe comparison for sort orders: null sorts before any value.
 */
public final class CompareUtils {
    private CompareUtils() {
    }

    public static <T extends Comparable<?>> int compareValues(T first, T second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(first, second);
    }
}
