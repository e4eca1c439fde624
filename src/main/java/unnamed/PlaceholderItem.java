/*
 * Wraps one StyleData for an adapter and reports the fixed id -2 and type 1, whatever item it
 * holds.
 */
package unnamed;

public final class PlaceholderItem implements AdapterItem {
    public final StyleData item;

    public PlaceholderItem(StyleData item) {
        this.item = item;
    }

    public StyleData getItem() {
        return this.item;
    }

    @Override
    public long getId() {
        return -2L;
    }

    @Override
    public int getType() {
        return 1;
    }
}
