package unnamed;

public final class PlaceholderItem implements AdapterItem {
    public final ItemData item;

    public PlaceholderItem(ItemData item) {
        this.item = item;
    }

    public ItemData getItem() {
        return this.item;
    }

    /**
     * Every placeholder reports the same id, -2, so the id cannot tell placeholders apart.
     */
    @Override
    public long getId() {
        return -2L;
    }

    @Override
    public int getType() {
        return 1;
    }
}
