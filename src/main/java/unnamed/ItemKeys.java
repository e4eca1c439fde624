package unnamed;

/**
 * How lists key their items for selection.
 */
public final class ItemKeys {

    private ItemKeys() {
    }

    /** Gives an item's long key (its id); selections key the item by it. */
    public interface LongExtractor<T> extends SelectionTracker2.KeyMapper<T> {
        long getKey(T item);

        @Override
        default long apply(T item) {
            return getKey(item);
        }
    }
}
