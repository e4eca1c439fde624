package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The mi_drive_pages table: one row per page of a drive. Static fields initialize in textual
 * order, so every column must stay above TABLE.
 */
public final class MiDrivePagesTable {

   public final static TableSchema.Builder TABLE_NAME =
         new TableSchema.Builder("mi_drive_pages");

   public final static Column ID =
         TABLE_NAME.addAutoIncrementPrimaryKey("mi_drive_page_id");

   public final static Column CLOUD_ID =
         TABLE_NAME.addText("mi_drive_page_cloud_id");

   public final static Column DRIVE_ID =
         TABLE_NAME.addNotNullInteger("mi_drive_page_mi_drive_id");

   /**
    * The position the server has; POSITION is the one the user chose.
    */
   public final static Column ACTUAL_POSITION =
         TABLE_NAME.addNotNullInteger("actual_position");

   public final static Column POSITION =
         TABLE_NAME.addNotNullInteger("position");

   public final static Column NAME =
         TABLE_NAME.addText("mi_drive_page_name");

   public final static Column LOADED =
         TABLE_NAME.addNotNullInteger("mi_drive_page_loaded");

   public final static Column VERSION =
         TABLE_NAME.addNotNullInteger("mi_drive_page_version");

   public final static Column SYNC_INFO =
         TABLE_NAME.addNotNullInteger("mi_drive_page_sync_info");

   public final static Column PENDING_DELETE =
         TABLE_NAME.addNotNullInteger("mi_drive_page_pending_delete");

   public final static Column STYLE_ID =
         TABLE_NAME.addInteger("style_id");

   public final static Column ITEM_ID =
         TABLE_NAME.addInteger("cover_item_id");

   public final static Column BOUNDS =
         TABLE_NAME.addBlob("cover_position");

   public final static TableSchema TABLE =
         TABLE_NAME.build();

   public static TableSchema getTable() {
      return TABLE;
   }

   /** The page's version, raised when items shift onto it so that it is sent again. */
   public final static Column COUNTER = VERSION;

   public static TableSchema.Updater update() {
      return TABLE.update();
   }

   public static SelectQuery select(SQLiteDatabase db) {
      return TABLE.newCounter(db);
   }
}
