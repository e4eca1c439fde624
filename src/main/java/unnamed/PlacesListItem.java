/*
 * List item that holds map places; its sort order is a fixed resource id.
 */
package unnamed;

import com.brirotix.orbic.R;

import java.util.List;

public final class PlacesListItem implements IdentifiedItem2 {
    public final List<MapItem> items;

    public PlacesListItem(List<MapItem> items) {
        this.items = items;
    }

    @Override
    public long getId() {
        // The id is the negated sort order, so every instance reports the same id.
        return -getSortOrder();
    }

    @Override
    public int getSortOrder() {
        return R.id.discover_view_type_places_list;
    }

    public List<MapItem> getItems() {
        return items;
    }
}
