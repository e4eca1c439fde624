/*
 * Sends one locally created text card to the server and then updates the local database from the
 * result. getMigrationOrder runs first. It reads the page's version and cloud id, maps the local
 * ids of the shifted items to cloud ids, and posts the card with those items as JSON. It keeps the
 * returned card id and page version in fields. onUpgrade later writes those fields into the item
 * and page rows. onCreate instead puts the items back where they were and deletes the card row.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class AddTextCardEntry implements DatabaseMigration {
    public String cloudId;
    public final long cardId;
    public final int column;
    public final long driveId;
    public final Long familyDrive;
    public final long familyDriveId;
    /**
     * Maps local item id to cloud id and is filled by loadItemIdMap. toJsonObject reads it, so it
     * must be loaded first or the lookup runs on null.
     */
    public Map<Long, String> itemIds;
    /**
     * Item rows as they were before the card was inserted, which onCreate writes back. In each
     * segment, startMillis is the item's local id, endMillis its page id, frameRate its column,
     * frameCount its position and bitRate its width.
     */
    public final VideoSegment[] originalItems;
    public String itemId;
    public int itemVersion;
    public final long localPageId;
    public String pageId;
    public int pageVersion;
    public final int position;
    /**
     * Items after the shift made for the new card, with the same field meanings as originalItems.
     */
    public final VideoSegment[] shiftedItems;
    public final String title;
    public final String text;

    public AddTextCardEntry(long driveId, long familyDriveId, long cardId, int column, int position, long localPageId, String title, String text, Long familyDrive, VideoSegment[] originalItems, VideoSegment[] shiftedItems) {
        this.driveId = driveId;
        this.familyDriveId = familyDriveId;
        this.cardId = cardId;
        this.column = column;
        this.position = position;
        this.localPageId = localPageId;
        this.familyDrive = familyDrive;
        this.title = title;
        this.text = text;
        this.originalItems = originalItems;
        this.shiftedItems = shiftedItems;
    }

    /**
     * readId and readValue take columns 0 and 1 of the rows from fetchItemIds, which names the id
     * column before the cloud id column.
     */
    public static Long readId(Cursor cursor) throws Exception {
        return Long.valueOf(cursor.getLong(0));
    }

    public static String readValue(Cursor cursor) throws Exception {
        return cursor.getString(1);
    }

    public static Long extractId(VideoSegment videoSegment) throws Exception {
        return videoSegment.startMillis;
    }

    private JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("column", Integer.valueOf(this.column));
        jsonObject.addProperty("position", Integer.valueOf(this.position));
        jsonObject.addProperty("pageId", this.pageId);
        jsonObject.addProperty("text", this.text);
        jsonObject.addProperty("title", this.title);
        JsonArray jsonArray = new JsonArray();
        // Items on the same page below the new card are reported with their shifted positions.
        for (VideoSegment videoSegment : this.shiftedItems) {
            // Only items on this card's page that sit past the card's position are sent. With the
            // card at position 2, an item at 3 is included and one at 2 is left out. An id missing
            // from itemIds gives a null itemId, which Gson stores as JSON null.
            if (videoSegment.endMillis == this.localPageId && videoSegment.frameCount > this.position) {
                String itemCloudId = this.itemIds.get(videoSegment.startMillis);
                JsonObject itemObject = new JsonObject();
                itemObject.addProperty("itemId", itemCloudId);
                itemObject.addProperty("pageId", this.pageId);
                itemObject.addProperty("pageVersion", Integer.valueOf(this.pageVersion));
                itemObject.addProperty("column", Integer.valueOf(videoSegment.frameRate));
                itemObject.addProperty("position", Integer.valueOf(videoSegment.frameCount));
                itemObject.addProperty("width", Integer.valueOf(videoSegment.bitRate));
                jsonArray.add(itemObject);
            }
        }
        jsonObject.add("shiftedItems", jsonArray);
        return jsonObject;
    }

    public final void loadPageState(SQLiteDatabase database) {
        // If no row matches, pageId stays null and pageVersion stays 0. If several rows match, the
        // last one read wins.
        Cursor cursor = new QueryBuilder2().whereEquals("mi_drive_page_mi_drive_id", this.driveId).whereEquals("mi_drive_page_id", this.localPageId).queryDatabase(database, "mi_drive_pages", new String[]{"mi_drive_page_version", "mi_drive_page_cloud_id"});
        try {
            while (cursor.moveToNext()) {
                this.pageVersion = cursor.getInt(0);
                this.pageId = cursor.getString(1);
            }
        } finally {
            cursor.close();
        }
    }

    public static Observable3<Cursor> fetchItemIds(SQLiteDatabase database, List list) throws Exception {
        SelectQuery select = MiDriveItemsTable.getTable().select(database);
        SqlExpression idColumn = MiDriveItemsTable.ID;
        return select.where(idColumn.in(list)).observeCursor(idColumn, MiDriveItemsTable.CLOUD_ID);
    }

    // Maps local item ids of the shifted items to their cloud ids.
    private void loadItemIdMap(SQLiteDatabase database) {
        // Collects every shifted item's id, runs one IN query for them, and blocks until the
        // id-to-cloud-id map is built.
        this.itemIds = (Map) DataStream.fromArray(this.shiftedItems).map(segment -> extractId(segment)).toList().flatMapStream(list -> fetchItemIds(database, list)).toMap(cursor -> readId(cursor), cursor -> readValue(cursor)).blockingGet();
    }

    @Override
    public int getMigrationOrder(TaskContext taskContext) {
        // The page state and the id map must both be loaded before toJsonObject, which reads
        // pageId, pageVersion and itemIds.
        loadPageState(taskContext.getDatabase());
        loadItemIdMap(taskContext.getDatabase());
        AppLog.debug("AddTextCardEntry", "creating text card in midrive id = %d", Long.valueOf(this.driveId));
        JsonElement jsonObject = toJsonObject();
        NamedValue response = taskContext.getApiClient().post("/familydrive/" + this.familyDriveId + "/textcards", jsonObject.toString(), TextCardResponse.class, null);
        // getName returns this value, the response's errorMessage, which is set whether or not the
        // request succeeded.
        this.cloudId = response.errorMessage;
        if (response.isSuccessful()) {
            Object value = response.value;
            if (value != null) {
                this.itemId = ((TextCardResponse) value).itemId;
                this.itemVersion = ((TextCardResponse) value).pageVersion;
            }
        }
        return response.getStatusCode();
    }

    @Override
    public String getName() {
        return this.cloudId;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean matches(DatabaseMigration migration) {
        // Returns false for every other migration, so no two entries are ever treated as matching.
        return false;
    }

    // Restores the original item positions and removes the local card.
    @Override
    public void onCreate(SQLiteDatabase database) {
        AppLog.debug("AddTextCardEntry", "Rolling back changes");
        // One prepared update is reused for every item. Bind slot 0 holds the row id in the WHERE
        // clause, and each set column binds at its own index.
        StatementBinder statement = MiDriveItemsTable.getTable().update(database).where(MiDriveItemsTable.ID.equal(BindArg.of(0))).set(new EntryBuilder().addAll(new Column[]{MiDriveItemsTable.PAGE_ID, MiDriveItemsTable.COLUMN, MiDriveItemsTable.POSITION, MiDriveItemsTable.WIDTH})).prepare();
        for (VideoSegment videoSegment : this.originalItems) {
            statement.bindLong(0, videoSegment.startMillis);
            statement.bindLong(MiDriveItemsTable.PAGE_ID.getIndex(), videoSegment.endMillis);
            statement.bindLong(MiDriveItemsTable.COLUMN.getIndex(), videoSegment.frameRate);
            statement.bindLong(MiDriveItemsTable.POSITION.getIndex(), videoSegment.frameCount);
            statement.bindLong(MiDriveItemsTable.WIDTH.getIndex(), videoSegment.bitRate);
            statement.executeUpdateDelete();
        }
        // After all items are back in place, the card row itself is deleted by its local id.
        MiDriveItemsTable.getTable().newDeleter(database).where(MiDriveItemsTable.ID.equal(this.cardId)).execute();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, SyncContext syncContext) {
        AppLog.debug("AddTextCardEntry", "Applying changes");
        // Without a card id from the server, the item row's cloud id is left unchanged.
        if (this.itemId != null) {
            AppLog.debug("AddTextCardEntry", "assigning card cloud id = %s", this.itemId);
            ContentValues contentValues = new ContentValues();
            contentValues.put("mi_drive_item_cloud_id", this.itemId);
            database.update("mi_drive_items", contentValues, "mi_drive_item_id=?", new String[]{String.valueOf(this.cardId)});
        }
        ContentValues pageValues = new ContentValues();
        AppLog.debug("AddTextCardEntry", "updating page %s: new version = %d", Long.valueOf(this.localPageId), Integer.valueOf(this.itemVersion));
        // itemVersion came from the response's pageVersion and stays 0 if no response value
        // arrived.
        pageValues.put("mi_drive_page_version", Integer.valueOf(this.itemVersion));
        database.update("mi_drive_pages", pageValues, "mi_drive_page_id=?", new String[]{String.valueOf(this.localPageId)});
        // Sets the card's STATE to 1, then flags the items table through markDirty.
        MiDriveItemsTable.getTable().update(database).where(MiDriveItemsTable.ID.equal(this.cardId)).set(new EntryBuilder().putLong(MiDriveItemsTable.STATE, 1L)).execute();
        syncContext.markDirty(FactoryRegistry.MI_DRIVE_ITEMS);
    }
}
