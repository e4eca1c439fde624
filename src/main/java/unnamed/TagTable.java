/*
 * Declares the schema of the tags table column by column through a shared TableSchema.Builder,
 * builds the table once in a static initializer, and offers a join to the file table plus a
 * counting query. Each public column constant is the handle used to build queries against that
 * column.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class TagTable {
   public static final TableSchema.Builder tableDef = new TableSchema.Builder("tags");
   public static final Column tagId = tableDef.addAutoIncrementPrimaryKey("tag_id");
   public static final Column tagCloudId = tableDef.addInteger("tag_cloud_id");
   public static final Column state = tableDef.addNotNullInteger("state");
   public static final Column tagName = tableDef.addText("tag_name");
   public static final Column tagSyncName = tableDef.addNotNullInteger("tag_sync_name");
   public static final Column tagNormalizedName = tableDef.addText("tag_normalized_name");
   public static final Column tagItemsCount = tableDef.addNotNullInteger("tag_items_count");
   public static final Column cloudItemsCount = tableDef.addNotNullInteger("cloud_items_count");
   public static final Column previewMediaItemId = tableDef.addInteger("preview_media_item_id");
   public static final Column tagType = tableDef.addNotNullInteger("tag_type");
   public static final Column hierarchyLevel = tableDef.addNotNullInteger("hierarchy_level");
   public static final Column tagLatitude = tableDef.addReal("tag_latitude");
   public static final Column tagLongitude = tableDef.addReal("tag_longitude");
   public static final Column tagCoverMediumUrl = tableDef.addText("tag_cover_medium_url");
   public static final Column tagCoverLargeUrl = tableDef.addText("tag_cover_large_url");
   public static final Column tagCoverSmallUrl = tableDef.addText("tag_cover_small_url");
   public static final Column tagCreatedBy = tableDef.addNotNullInteger("tag_created_by");
   /**
    * Assigned in the static block below; Java runs static initializers in textual order, so the
    * build happens only after every addX call above has added its column.
    */
   public static final TableSchema table;

   public static SqlJoin createQuery() {
      // Joins the file table on rows whose preview_media_item_id equals the file ID.
      return new SqlJoin(FileIdColumn.getTable(), previewMediaItemId.equal(FileIdColumn.ID));
   }

   public static SelectQuery compile(SQLiteDatabase db) {
      return table.newCounter(db);
   }

   public static TableSchema getTable() {
      return table;
   }

   static {
      table = tableDef.build();
   }

   /**
    * Returns the same instance as getTable.
    */
   public static TableSchema table() {
      return table;
   }
}
