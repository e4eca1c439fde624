/*
 * Mutable holder for item map, selected index and loading and enabled flags.
 */
package unnamed;

public class ViewState {

    public ItemMap<Item> items;

    public int index;

    public boolean isLoading;
    public boolean isEnabled;
}
