/*
 * Declares leading and trailing columns, and binds one item into a header record.
 */
package unnamed;

public interface ItemBinder<Item> {
    Column[] getLeadingTypes();

    Column[] getTrailingTypes();

    void bindItem(MediaItemRecord3 header, Item item, ItemRecord arg);
}
