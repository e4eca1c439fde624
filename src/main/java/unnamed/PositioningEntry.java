/*
 * Pushes a batch of item layout changes for one drive to the server, then either stores the page
 * versions it returns or writes the earlier layout back. getMigrationOrder first loads the cloud
 * ids of the items and of their pages from the local database. It then builds a JSON array of only
 * the items that have both ids and posts it, and the response fills pageVersions and revision.
 * onUpgrade stores each returned page version, while onCreate restores every entry of
 * originalItems to mi_drive_items, and matches folds another type 0 entry into this one.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.LongSparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PositioningEntry implements DatabaseMigration {
    public final long midriveId;
    public final long familyDriveId;
    /**
     * items is the new layout and originalItems the one to restore; in each VideoSegment,
     * startMillis is used as the item row id, endMillis as the page row id, frameRate as the
     * column, frameCount as the position and bitRate as the width.
     */
    public VideoSegment[] items;
    public VideoSegment[] originalItems;
    public Map<String, Integer> pageVersions;
    public String revision;

    /**
     * Both maps stay null until getMigrationOrder loads them, and buildLayoutJson reads them.
     */
    public LongSparseArray<PageInfo> pageInfos;
    public LongSparseArray<String> itemCloudIds;

    public PositioningEntry(
            long midriveId,
            long familyDriveId,
            VideoSegment[] originalItems,
            VideoSegment[] items) {
        this.midriveId = midriveId;
        this.familyDriveId = familyDriveId;
        this.items = items;
        this.originalItems = originalItems;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean matches(DatabaseMigration that) {
        if (that.getType() == 0) {
            // The cast relies on type 0 being the type this class reports from getType.
            PositioningEntry other = (PositioningEntry) that;
            // The merge order differs: the other entry's new items come first and win on a shared
            // id, while this entry's original items come first and win; if both hold item 7,
            // merged items keep the other's copy and originalItems keep this one's.
            items = mergeItems(other.items, items);
            originalItems = mergeItems(originalItems, other.originalItems);
            return true;
        }

        return false;
    }

    @Override
    public String getName() {
        return revision;
    }

    @Override
    public int getMigrationOrder(TaskContext taskContext) {
        loadItemCloudIds(taskContext.getDatabase());
        loadPageInfos(taskContext.getDatabase());

        JsonArray layoutJson = buildLayoutJson();
        // When no item qualifies, nothing is posted and 200 is returned, with pageVersions and
        // revision left unchanged.
        int statusCode = 200;
        if (layoutJson.size() > 0) {
            Logger5.info("PositioningEntry", "pushing layout for %d items in midrive id = %d", layoutJson.size(), midriveId);
            String path = "/familydrive/" + familyDriveId + "/pageitems/positioning";
            NamedValue result = taskContext.getApiClient().post(path, layoutJson.toString(), PageVersionsHolder.class, null);
            PageVersionsHolder holder = (PageVersionsHolder) result.value;
            // A null response value leaves pageVersions null, so onUpgrade then changes nothing.
            pageVersions = holder != null ? holder.pageVersions : null;
            revision = result.errorMessage;
            statusCode = result.getStatusCode();
        }

        return statusCode;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, SyncContext syncContext) {
        Logger5.info("PositioningEntry", "Applying changes");
        if (pageVersions != null) {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, Integer> pageVersion : pageVersions.entrySet()) {
                String cloudId = pageVersion.getKey();
                Integer version = pageVersion.getValue();
                if (cloudId != null && version != null) {
                    Logger5.info("PositioningEntry", "updating page %s: new version = %d", cloudId, version);
                    // values is reused, and each pass overwrites its single version key before the
                    // update, so each matching page row gets its own version.
                    values.put("mi_drive_page_version", version);
                    db.update("mi_drive_pages", values, "mi_drive_page_cloud_id=?", new String[] {cloudId});
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger5.info("PositioningEntry", "Rolling back changes");
        ContentValues values = new ContentValues();
        // Each original item is written back to the row whose id is its startMillis, restoring
        // page, column, position and width.
        for (VideoSegment item : originalItems) {
            values.put(MiDriveItemsTable.PAGE_ID.getName(), item.endMillis);
            values.put(MiDriveItemsTable.COLUMN.getName(), item.frameRate);
            values.put(MiDriveItemsTable.POSITION.getName(), item.frameCount);
            values.put("mi_drive_item_width", item.bitRate);

            db.update(
                    "mi_drive_items",
                    values,
                    "mi_drive_item_id=?",
                    new String[]{
                            String.valueOf(item.startMillis)
                    });
        }
    }

    public final JsonArray buildLayoutJson() {
        JsonArray result = new JsonArray();
        for (VideoSegment item : items) {
            // This must run after both load methods. An item is sent only if its own row has a
            // cloud id and its page row has one, so an item on a page with no cloud id is left
            // out.
            String itemCloudId = itemCloudIds.get(item.startMillis);
            PageInfo pageInfo = pageInfos.get(item.endMillis);
            if (itemCloudId != null && pageInfo != null) {
                JsonObject itemJson = new JsonObject();
                itemJson.addProperty("itemId", itemCloudId);
                itemJson.addProperty("pageId", pageInfo.pageCloudId);
                itemJson.addProperty("pageVersion", pageInfo.version);
                itemJson.addProperty("column", item.frameRate);
                itemJson.addProperty("position", item.frameCount);
                itemJson.addProperty("width", item.bitRate);
                result.add(itemJson);
            }
        }
        return result;
    }

    private void loadItemCloudIds(SQLiteDatabase db) {
        // The set drops repeated ids, so each item id appears once in the IN clause.
        Set<Long> itemIds = new HashSet<Long>();
        for (VideoSegment item : items) {
            itemIds.add(item.startMillis);
        }

        itemCloudIds = new LongSparseArray<String>();
        Cursor cursor = new QueryBuilder2()
                .whereEquals("mi_drive_item_mi_drive_id", midriveId)
                .whereIn("mi_drive_item_id", itemIds)
                .whereNotNull("mi_drive_item_cloud_id")
                .queryDatabase(db, "mi_drive_items", new String[] {"mi_drive_item_id", "mi_drive_item_cloud_id"});
        try {
            while (cursor.moveToNext()) {
                long itemId = cursor.getLong(0);
                String cloudId = cursor.getString(1);
                itemCloudIds.put(itemId, cloudId);
            }
        } finally {
            cursor.close();
        }
    }

    private void loadPageInfos(SQLiteDatabase db) {
        Set<Long> pageIds = new HashSet<Long>();
        // Pages from both the original and the new layout are collected before the query.
        for (VideoSegment item : originalItems) {
            pageIds.add(item.endMillis);
        }
        for (VideoSegment item : items) {
            pageIds.add(item.endMillis);
        }

        pageInfos = new LongSparseArray<PageInfo>();
        Cursor cursor = new QueryBuilder2()
                .whereEquals("mi_drive_page_mi_drive_id", midriveId)
                .whereIn("mi_drive_page_id", pageIds)
                .whereNotNull("mi_drive_page_cloud_id")
                .queryDatabase(db, "mi_drive_pages", new String[] {"mi_drive_page_id", "mi_drive_page_cloud_id", "mi_drive_page_version"});
        try {
            while (cursor.moveToNext()) {
                long pageId = cursor.getLong(0);
                String cloudId = cursor.getString(1);
                // This stored version is what buildLayoutJson sends as pageVersion for every item
                // on that page.
                int cloudVersion = cursor.getInt(2);
                pageInfos.put(pageId, new PageInfo(cloudId, cloudVersion));
            }
        } finally {
            cursor.close();
        }
    }

    public final VideoSegment[] mergeItems(VideoSegment[] items1, VideoSegment[] items2) {
        // Every item of items1 is kept, and an item of items2 is added only if no item of items1
        // has the same startMillis; ids [1,2] and [2,3] give [1,2,3], with 2 taken from items1.
        ArrayList<VideoSegment> items = new ArrayList<VideoSegment>(items1.length);
        Set<Long> itemIds = new HashSet<Long>();
        for (VideoSegment item : items1) {
            items.add(item);
            itemIds.add(item.startMillis);
        }

        for (VideoSegment item : items2) {
            if (!itemIds.contains(item.startMillis)) {
                items.add(item);
            }
        }

        return items.toArray(new VideoSegment[items.size()]);
    }

    public class PageInfo {
        public String pageCloudId;
        public int version;

        public PageInfo(String pageCloudId, int version) {
            this.pageCloudId = pageCloudId;
            this.version = version;
        }
    }
}
