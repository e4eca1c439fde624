/*
 * Tracks a selection of media items as two id lists and reports each change by sending
 * WallpaperSourcesRequest messages, with type 3 for file ids and type 4 for folder ids. collectId
 * feeds items of kind 2 into fileIds and items of kind 32 into folderIds. Toggling an id sends a
 * default-action request when it is added and an update-action request when it is removed. reload
 * sends update-action requests for all held ids and empties both lists, while clear rebuilds the
 * lists from items and sends default-action requests.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ItemSelection implements PagedList<MediaItem7> {
    public final Context context;

    public List<Long> fileIds = new ArrayList<>();
    public List<Long> folderIds = new ArrayList<>();
    public List<MediaItem7> items = new ArrayList<>();
    public boolean loading;

    public ItemSelection(Context context) {
        this.context = context;
    }

    @Override
    public boolean isFinished() {
        // True whenever at least one file or folder id is held, so reload acts only when there is
        // something to send.
        return !fileIds.isEmpty() || !folderIds.isEmpty();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean canLoadMore() {
        // Counts both id lists together against items: with 3 items and 1 held id this is true,
        // which lets clear rebuild the lists.
        return fileIds.size() + folderIds.size() < items.size();
    }

    @Override
    public void reload() {
        if (isFinished()) {
            if (!fileIds.isEmpty()) {
                new WallpaperSourcesRequest()
                        .withActionUpdate()
                        .withType(3)
                        .withItemIds(fileIds)
                        .sendWallpaperUpdate(context);
            }

            if (!folderIds.isEmpty()) {
                new WallpaperSourcesRequest()
                        .withActionUpdate()
                        .withType(4)
                        .withItemIds(folderIds)
                        .sendWallpaperUpdate(context);
            }

            fileIds.clear();
            folderIds.clear();
        }
    }

    @Override
    public List<MediaItem7> get() {
        return items;
    }

    @Override
    public void clear() {
        if (canLoadMore()) {
            // Both lists are emptied before collecting, so the ids held afterwards are exactly
            // those derived from items. The items list itself is left unchanged.
            fileIds.clear();
            folderIds.clear();
            Observable.from(items).subscribe(item -> {
                collectId(item);
            });

            if (!fileIds.isEmpty()) {
                new WallpaperSourcesRequest()
                        .withActionDefault()
                        .withType(3)
                        .withItemIds(fileIds)
                        .sendWallpaperUpdate(context);
            }

            if (!folderIds.isEmpty()) {
                new WallpaperSourcesRequest()
                        .withActionDefault()
                        .withType(4)
                        .withItemIds(folderIds)
                        .sendWallpaperUpdate(context);
            }
        }
    }

    public final void collectId(MediaItem7 item) throws Exception {
        // Other kinds are ignored: items of kinds 2, 2, 32 and 8 give two file ids and one folder
        // id.
        if (item.getKind() == 2) {
            fileIds.add(item.getItemId());
            return;
        }

        if (item.getKind() == 32) {
            folderIds.add(item.getItemId());
        }
    }

    @Override
    public boolean updateItem(int kind, long itemId) {
        if (kind == 3) {
            return toggleFileId(itemId);
        }

        if (kind == 4) {
            return toggleFolderId(itemId);
        }

        return false;
    }

    public final boolean toggleFileId(long itemId) {
        // Boxing selects List.remove(Object), so the id is removed by value. The method returns
        // true only when the id was newly added.
        if (fileIds.remove(Long.valueOf(itemId))) {
            new WallpaperSourcesRequest()
                    .withActionUpdate()
                    .withType(3)
                    .withItemIdsArray(itemId)
                    .sendWallpaperUpdate(context);

            return false;
        } else {
            fileIds.add(itemId);
            new WallpaperSourcesRequest()
                    .withActionDefault()
                    .withType(3)
                    .withItemIdsArray(itemId)
                    .sendWallpaperUpdate(context);

            return true;
        }
    }

    public final boolean toggleFolderId(long itemId) {
        if (folderIds.remove(Long.valueOf(itemId))) {
            new WallpaperSourcesRequest()
                    .withActionUpdate()
                    .withType(4)
                    .withItemIdsArray(itemId)
                    .sendWallpaperUpdate(context);

            return false;
        } else {
            folderIds.add(itemId);
            new WallpaperSourcesRequest()
                    .withActionDefault()
                    .withType(4)
                    .withItemIdsArray(itemId)
                    .sendWallpaperUpdate(context);

            return true;
        }
    }

    @Override
    public boolean removeItem(int kind, long itemId) {
        if (kind == 3) {
            // Only checks membership. Nothing is removed or sent, and kinds other than 3 and 4
            // give false.
            return fileIds.contains(itemId);
        }

        if (kind == 4) {
            return folderIds.contains(itemId);
        }

        return false;
    }
}
