/*
 * Creates a drive page on the server, then brings the local database into line with the result.
 * getMigrationOrder loads cloud ids for the page's items, works out the page's server-side
 * position, posts the header text and shifted items, and keeps the returned page id. onUpgrade
 * then writes that id to the page row and bumps a counter. onCreate instead restores each item's
 * original page, column, position and width and deletes the local page. Fields set by
 * getMigrationOrder are read by the later calls, so it must run first.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AddPageOperation implements DatabaseMigration {
   /**
    * Filled by loadItemCloudIds and keyed by local item id (each segment's startMillis); read by
    * buildRequestBody.
    */
   public Map<Long, String> itemCloudIds = new HashMap<>();
   public final long midriveId;
   public String pageCloudId;
   public int position;
   public final long familyDriveId;
   public String remoteId;
   public final VideoSegment[] originalItems;
   public final long pageId;
   public final VideoSegment[] items;
   public final String headerText;

   public AddPageOperation(long midriveId, long familyDriveId, long pageId, String headerText, VideoSegment[] originalItems, VideoSegment[] items) {
      this.midriveId = midriveId;
      this.familyDriveId = familyDriveId;
      this.pageId = pageId;
      this.headerText = headerText;
      this.items = items;
      this.originalItems = originalItems;
   }

   // position of the page among the pages that already have a cloud id
   public final int computePosition(SQLiteDatabase db) {
      // Looks up the page's own local position within its drive.
      Cursor cursor = (new SqlQueryBuilder()).whereEquals("mi_drive_page_mi_drive_id", this.midriveId).whereEquals("mi_drive_page_id", this.pageId).query(db, "mi_drive_pages", new String[]{MiDrivePagesTable.POSITION.getQualifiedName()});

      int unsyncedBefore;
      int localPosition;
      try {
         if (!cursor.moveToNext()) {
            // Returns -1 when this drive has no row with this page id.
            return -1;
         }

         localPosition = cursor.getInt(0);
         // Counts earlier pages of the same drive whose cloud id column equals the empty string.
         unsyncedBefore = (new SqlQueryBuilder()).whereEquals("mi_drive_page_mi_drive_id", this.midriveId).whereRaw(MiDrivePagesTable.POSITION.getQualifiedName() + "<" + localPosition).whereTextEquals("mi_drive_page_cloud_id", "").count(db, "mi_drive_pages");
      } finally {
         cursor.close();
      }

      // Example: a local position of 5 with two such earlier pages gives 3.
      return localPosition - unsyncedBefore;
   }

   /**
    * Reads position and itemCloudIds, so computePosition and loadItemCloudIds must have run first.
    */
   public final JsonObject buildRequestBody() {
      JsonObject body = new JsonObject();
      body.addProperty("headerText", this.headerText);
      body.addProperty("position", this.position);
      JsonArray shiftedItems = new JsonArray();
      VideoSegment[] segments = this.items;
      int count = segments.length;

      for(int index = 0; index < count; ++index) {
         VideoSegment segment = segments[index];
         // Only segments whose endMillis equals this page id are sent; the rest are skipped.
         if (segment.endMillis == this.pageId) {
            // An item whose id was not loaded into the map gets a null itemId.
            String itemCloudId = (String)this.itemCloudIds.get(segment.startMillis);
            JsonObject item = new JsonObject();
            item.addProperty("itemId", itemCloudId);
            item.addProperty("column", segment.frameRate);
            item.addProperty("position", segment.frameCount);
            shiftedItems.add(item);
         }
      }

      body.add("shiftedItems", shiftedItems);
      return body;
   }

   public final void loadItemCloudIds(SQLiteDatabase db) {
      // With no items the query is skipped and the map stays empty.
      if (this.items.length != 0) {
         HashSet itemIds = new HashSet();
         VideoSegment[] segments = this.items;
         int count = segments.length;

         for(int index = 0; index < count; ++index) {
            // The set merges duplicate item ids before the IN query.
            itemIds.add(segments[index].startMillis);
         }

         Cursor cursor = (new SqlQueryBuilder()).whereEquals("mi_drive_item_mi_drive_id", this.midriveId).whereIn("mi_drive_item_id", itemIds).query(db, "mi_drive_items", new String[]{"mi_drive_item_id", "mi_drive_item_cloud_id"});

         try {
            // Ids with no row in mi_drive_items get no map entry.
            while(cursor.moveToNext()) {
               long itemId = cursor.getLong(0);
               String cloudId = cursor.getString(1);
               this.itemCloudIds.put(itemId, cloudId);
            }
         } finally {
            cursor.close();
         }
      }

   }

   @Override
   public int getMigrationOrder(TaskContext session) {
      SQLiteDatabase db = session.getDatabase();
      // Order matters, because the item ids and the position feed the request body built below.
      this.loadItemCloudIds(db);
      this.position = this.computePosition(db);
      AppLog.info("AddPageEntry", "creating midrive page in position = %d in midrive id = %d", this.position, this.midriveId);
      // Posts the body to this drive's pages endpoint and parses the reply as a PageResponse.
      NamedValue response = session.getApiClient().post("/familydrive/" + this.familyDriveId + "/pages", this.buildRequestBody().toString(), PageResponse.class, (String)null);
      // getName later returns this errorMessage value.
      this.remoteId = response.errorMessage;
      Object responseBody = response.value;
      // A null response body leaves pageCloudId null.
      this.pageCloudId = responseBody != null ? ((PageResponse)responseBody).pageId : null;
      // Returns the response's status code.
      return response.getStatusCode();
   }

   @Override
   public String getName() {
      return this.remoteId;
   }

   @Override
   public int getType() {
      return 3;
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      AppLog.info("AddPageEntry", "Rolling back changes");
      ContentValues values = new ContentValues();
      // Walks originalItems rather than items, so each item row gets back its earlier page,
      // column, position and width. One ContentValues is reused because every pass overwrites all
      // four keys.
      VideoSegment[] segments = this.originalItems;
      int count = segments.length;

      for(int index = 0; index < count; ++index) {
         VideoSegment segment = segments[index];
         values.put(MiDriveItemsTable.PAGE_ID.getColumnName(), segment.endMillis);
         values.put(MiDriveItemsTable.COLUMN.getColumnName(), segment.frameRate);
         values.put(MiDriveItemsTable.POSITION.getColumnName(), segment.frameCount);
         values.put("mi_drive_item_width", segment.bitRate);
         db.update("mi_drive_items", values, "mi_drive_item_id=?", new String[]{String.valueOf(segment.startMillis)});
      }

      // The local page row is removed only after its items have been moved back.
      db.delete("mi_drive_pages", "mi_drive_page_id=?", new String[]{String.valueOf(this.pageId)});
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, SyncContext context) {
      AppLog.info("AddPageEntry", "Applying changes");
      ContentValues values = new ContentValues();
      // Stores the server page id that getMigrationOrder obtained.
      values.put("mi_drive_page_cloud_id", this.pageCloudId);
      db.update("mi_drive_pages", values, "mi_drive_page_id=?", new String[]{String.valueOf(this.pageId)});
      this.updateShiftedItems(db);
   }

   @Override
   public boolean matches(DatabaseMigration other) {
      // Never reports a match with another migration.
      return false;
   }

   public final void updateShiftedItems(SQLiteDatabase db) {
      // Adds one to COUNTER on the page of this drive whose position is one less than the computed
      // position. Example: position 3 updates the page at position 2.
      MiDrivePagesTable.update().on(db).where(MiDrivePagesTable.DRIVE_ID.equal(this.midriveId).and(MiDrivePagesTable.POSITION.equal(this.position - 1))).set((new EntryBuilder()).put(MiDrivePagesTable.COUNTER, MiDrivePagesTable.COUNTER.plus(1L))).execute();
   }
}
