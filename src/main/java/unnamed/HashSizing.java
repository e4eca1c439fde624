package unnamed;

/**
 * Table sizes for open-addressing hash tables, which index with a power-of-two mask.
 */
public final class HashSizing {
    private HashSizing() {
    }

    /**
     * The smallest power of two, at least 2, that holds the given number of items.
     */
    public static int tableSize(int items) {
        if (items <= 2) {
            return 2;
        }
        if (items > (1 << 30)) {
            return 1 << 30;
        }
        return Integer.highestOneBit(items - 1) << 1;
    }
}
