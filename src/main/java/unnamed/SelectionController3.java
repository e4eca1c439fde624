/*
 * Keeps a list of media items and the ids of the selected ones, and sends a type-2
 * WallpaperSourcesRequest through the context whenever the selection changes. Ids being added go
 * out as default-action requests, and ids being removed go out as update-action requests.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SelectionController3 implements PagedList<MediaItem2> {
    public final Context context;
    public List<MediaItem2> items;

    public List<Long> selectedIds;


    public SelectionController3(Context context) {
        this.selectedIds = new ArrayList<>();
        this.items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public boolean canLoadMore() {
        return selectedIds.size() < items.size();
    }

    @Override
    public void clear() {
        if (canLoadMore()) {
            // Selects every item by replacing the list with all media ids and sends them in one
            // request. Does nothing once the selected count matches the item count.
            selectedIds = Observable.from(items).map(MediaItem2::getMediaId).toList()
                    .blockingGet();
            new WallpaperSourcesRequest()
                    .withActionDefault()
                    .withType(2)
                    .withItemIds(selectedIds)
                    .sendWallpaperUpdate(context);
        }
    }

    @Override
    public boolean updateItem(int position, long itemId) {
        // itemId is a primitive long, so it boxes to Long and this calls remove(Object), not
        // remove(int index). A false result means the id was absent, so it is added instead.
        if (!selectedIds.remove(itemId)) {
            selectedIds.add(itemId);

            new WallpaperSourcesRequest()
                    .withActionDefault()
                    .withType(2)
                    .withItemIdsArray(itemId)
                    .sendWallpaperUpdate(context);

            return true;
        } else {
            new WallpaperSourcesRequest()
                    .withActionUpdate()
                    .withType(2)
                    .withItemIdsArray(itemId)
                    .sendWallpaperUpdate(context);

            return false;
        }
    }

    @Override
    public boolean removeItem(int position, long itemId) {
        // Only reports whether the id is selected; nothing is removed.
        return  selectedIds.contains(itemId);
    }

    @Override
    public boolean isFinished() {
        return !selectedIds.isEmpty();
    }

    @Override
    public void reload() {
        // Sends one update request for all selected ids before clearing, so the list is still full
        // when it is sent.
        if (isFinished()) {
            new WallpaperSourcesRequest()
                    .withActionUpdate()
                    .withType(2)
                    .withItemIds(selectedIds)
                    .sendWallpaperUpdate(context);

            selectedIds.clear();
        }
    }

    @Override
    public List<MediaItem2> get() {
        return items;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean isLoading() {
        return false;
    }
}
