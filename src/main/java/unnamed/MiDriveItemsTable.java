/*
 * Describes the mi_drive_items table as static Column fields registered on one builder, then
 * freezes them into TABLE. Static fields initialize in textual order, so every column added to the
 * builder must come before the build call; a column added below it would not be in TABLE. The join
 * helpers link items to the media item, column set and page tables by their foreign key columns.
 * Queries start either from a given database or from the database that UserDatabases returns for a
 * user id.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class MiDriveItemsTable {

   /**
    * Holds the builder that the columns below are added to, despite its name. TABLE is built from
    * it.
    */
   public final static TableSchema.Builder TABLE_NAME =
         new TableSchema.Builder("mi_drive_items");

   public final static Column ID =
         TABLE_NAME.addAutoIncrementPrimaryKey("mi_drive_item_id");

   public final static Column CLOUD_ID =
         TABLE_NAME.addText("mi_drive_item_cloud_id");

   /**
    * Required reference to ColumnSet.ID with the CASCADE action, so each item belongs to one
    * column-set row.
    */
   public final static Column MI_DRIVE_ID = TABLE_NAME.addNotNullInteger(
         "mi_drive_item_mi_drive_id",
         ColumnSet.ID,
         ReferenceAction.CASCADE);

   public final static Column COLLECTION_ITEM_ID =
         TABLE_NAME.addInteger("mi_drive_item_collection_item_id");

   public final static Column DESIRED_STATE =
         TABLE_NAME.addNotNullInteger("mi_drive_item_desired_state");

   public final static Column TYPE =
         TABLE_NAME.addNotNullInteger("mi_drive_item_type");

   public final static Column PAGE_ID =
         TABLE_NAME.addInteger("page_id");

   public final static Column COLUMN =
         TABLE_NAME.addNotNullInteger("mi_drive_item_column");

   public final static Column POSITION =
         TABLE_NAME.addNotNullInteger("mi_drive_item_position");

   public final static Column WIDTH =
         TABLE_NAME.addNotNullInteger("mi_drive_item_width");

   public final static Column TITLE =
         TABLE_NAME.addText("mi_drive_item_title");

   public final static Column TEXT =
         TABLE_NAME.addText("mi_drive_item_text");

   public final static Column SYNC_COMMENTS_ACCESS_INFO =
         TABLE_NAME.addNotNullInteger("mi_drive_item_sync_comments_access_info");

   public final static Column SYNC_TEXT =
         TABLE_NAME.addNotNullInteger("mi_drive_item_sync_text");

   public final static Column IS_NEW =
         TABLE_NAME.addNotNullInteger("mi_drive_item_is_new");

   /**
    * Optional reference to FileIdColumn.ID, also with CASCADE. createMiDriveItemValues joins on
    * this column.
    */
   public final static Column MEDIA_ITEM_ID =
         TABLE_NAME.addInteger(
               "mi_drive_item_media_item_id",
               FileIdColumn.ID,
               ReferenceAction.CASCADE);

   public final static Column STYLE_ID =
         TABLE_NAME.addInteger("style_id");

   /**
    * Set to 1 once the cloud holds the item, with the user who added it and its cloud timestamps.
    */
   public final static Column STATE =
         TABLE_NAME.addNotNullInteger("mi_drive_item_state");

   public final static Column USER_ID =
         TABLE_NAME.addInteger("mi_drive_item_user_id");

   public final static Column CREATED_ON =
         TABLE_NAME.addNotNullInteger("mi_drive_item_created_on");

   public final static Column MODIFIED_ON =
         TABLE_NAME.addNotNullInteger("mi_drive_item_modified_on");

   /**
    * Must stay after the last add call, because build only sees the columns registered before it
    * runs.
    */
   public final static TableSchema TABLE =
         TABLE_NAME.build();

   public static TableSchema getTable() {
      return TABLE;
   }

   /**
    * Joins the media item table by matching MEDIA_ITEM_ID to FileIdColumn.ID.
    */
   public static SqlJoin createMiDriveItemValues() {
      return new SqlJoin(FileIdColumn.getTable(),
            MEDIA_ITEM_ID.equal(FileIdColumn.ID));
   }

   public static SqlJoin createMiDriveColumnValues() {
      // Joins the column-set table by matching MI_DRIVE_ID to ColumnSet.ID.
      return new SqlJoin(ColumnSet.getTable(),
            MI_DRIVE_ID.equal(ColumnSet.ID));
   }

   public static SqlJoin createPageValues() {
      // Joins the pages table by matching PAGE_ID to MiDrivePagesTable.ID.
      return new SqlJoin(MiDrivePagesTable.getTable(),
            PAGE_ID.equal(MiDrivePagesTable.ID));
   }

   public static SelectQuery getWritableTable(SQLiteDatabase db) {
      // Returns whatever TABLE.newCounter builds on the given database.
      return TABLE.newCounter(db);
   }

   /** A select from the items of the user that withOwner names. */
   public static OwnerQuery newQuery() {
      return new OwnerQuery();
   }

   public static final class OwnerQuery {
      public SelectQuery withOwner(long userId) {
         // Picks the per-user database for userId and starts the query there.
         return getWritableTable(UserDatabases.get(userId));
      }
   }

   /** Null while the item is to stay (desired state 1); an item to delete reads 0. */
   public static final Column DELETED_AT = new Column(SqlExpression.rawSql("nullif(" + DESIRED_STATE.getQualifiedName() + ", 1)"));

   /** A subquery of the items with their media item rows, used as an expression: query(db).from(table()).select(column). */
   public static Source query(SQLiteDatabase db) {
      // The returned lambda keeps db and selects from whichever table is passed to from, always
      // joined to the media item table.
      return table -> table.select(db).join(createMiDriveItemValues());
   }

   public interface Source {
      SelectQuery from(TableSchema table);
   }

   public static TableSchema table() {
      // Returns the same TABLE as getTable.
      return TABLE;
   }
}
