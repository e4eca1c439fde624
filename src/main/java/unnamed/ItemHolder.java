/*
 * Holds a single mutable Item reference, exposed through getItem.
 */
package unnamed;

public class ItemHolder {
    public Item item;

    public ItemHolder(Item item) {
        this.item = item;
    }

    public Item getItem()
    {
        return item;
    }
}
