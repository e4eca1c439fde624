/*
 * Tracks which loaded items are selected and mirrors each change by sending a
 * WallpaperSourcesRequest of type 5 to the context. Selecting all items and adding one item send
 * the default action; removing one item and the bulk reset send the update action.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiSelectList implements PagedList<MediaItem7> {
    public final Context context;
    public List<Long> selectedIds = new ArrayList<>();
    public List<MediaItem7> items = new ArrayList<>();
    public Map<Long, MediaItem7> itemsById = new HashMap<>();
    public boolean loading;

    public MultiSelectList(Context context) {
        this.context = context;
    }

    @Override public boolean canLoadMore() {
        // True while fewer ids are selected than items are loaded, e.g. 2 of 5; clear relies on it
        // to skip re-selecting when everything is already selected.
        return selectedIds.size() < items.size();
    }

    @Override public void clear() {
        if (canLoadMore()) {
            // Replaces the selection with every loaded id, so earlier picks are not duplicated.
            selectedIds = Observable.from(items)
                .map(MediaItem7::getItemId)
                .toList()
                .blockingGet();

            new WallpaperSourcesRequest().withActionDefault()
                .withType(5)
                .withItemIds(selectedIds)
                .sendWallpaperUpdate(context);
        }
    }

    @Override public boolean updateItem(int position, long itemId) {
        boolean added;
        // A selected id is removed and reported as false, and an unselected one is added and
        // reported as true, so the result says whether the item is now selected.
        if (selectedIds.remove((Long)itemId)) {
            added = false;
            new WallpaperSourcesRequest().withActionUpdate()
                .withType(5)
                .withItemIdsArray(itemId)
                .sendWallpaperUpdate(context);
        } else {
            added = true;
            selectedIds.add(itemId);
            new WallpaperSourcesRequest().withActionDefault()
                .withType(5)
                .withItemIdsArray(itemId)
                .sendWallpaperUpdate(context);
        }
        return added;
    }

    @Override public boolean removeItem(int position, long itemId) {
        return selectedIds.contains(itemId);
    }

    @Override public boolean isFinished() {
        return !selectedIds.isEmpty();
    }

    @Override public void reload() {
        if (!isFinished())
            return;

        new WallpaperSourcesRequest().withActionUpdate()
            .withType(5)
            .withItemIds(selectedIds)
            .sendWallpaperUpdate(context);

        // Emptied only after the request has been sent with the current ids.
        selectedIds.clear();
    }

    @Override public List<MediaItem7> get() {
        return items;
    }

    @Override public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override public boolean isLoading() {
        return loading;
    }
}
