package unnamed;

/**
 * A PropertyRegistry that keeps its values in a IndexedValues at the ids that its Map2 gives their
 * keys: none at first, then one (SingleItemList), then any number (SparseItemList).
 */
public abstract class IndexedMapHolder<K, V> extends PropertyRegistry<K, V> {
    private IndexedValues<V> entries = new SparseItemList<>();

    @Override
    public final IndexedValues<V> getEntries() {
        return entries;
    }

    @Override
    public final void putByName(String name, V value) {
        int id = getMap().getId(name);
        if (entries.size() == 0) {
            entries = new SingleItemList<>(value, id);
            return;
        }
        if (entries instanceof SingleItemList) {
            SingleItemList<V> one = (SingleItemList<V>) entries;
            if (one.getIndex() == id) {
                entries = new SingleItemList<>(value, id);
                return;
            }
            SparseItemList<V> many = new SparseItemList<>();
            many.set(one.getIndex(), one.getValue());
            entries = many;
        }
        entries.set(id, value);
    }
}
