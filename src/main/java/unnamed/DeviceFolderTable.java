/*
 * Declares the device_folders table as static columns registered on one TableSchema.Builder and
 * exposes the built schema. Static fields initialize from top to bottom, so every column is added
 * before build() runs; a new column has to be declared above schema to be included.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** Database schema for the table of folders on the device. */
public final class DeviceFolderTable {

  public static final TableSchema.Builder table = new TableSchema.Builder("device_folders");

  public static final Column idColumn = table.addAutoIncrementPrimaryKey("device_folder_id");
  public static final Column cloudIdColumn = table.addInteger("device_folder_cloud_id");
  public static final Column localPathColumn = table.addText("device_folder_local_path");
  public static final Column nameColumn = table.addText("device_folder_name");
  public static final Column localPhotoCountColumn =
      table.addNotNullInteger("device_folder_local_photo_count");
  public static final Column localVideoCountColumn =
      table.addNotNullInteger("device_folder_local_video_count");
  public static final Column cloudPhotoCountColumn =
      table.addNotNullInteger("device_folder_cloud_photo_count");
  public static final Column cloudVideoCountColumn =
      table.addNotNullInteger("device_folder_cloud_video_count");
  public static final Column createdOnColumn = table.addNotNullInteger("device_folder_created_on");
  public static final Column stateColumn = table.addNotNullInteger("device_folder_state");

  public static final TableSchema schema = table.build();

  /**
   * Hands db to schema.newCounter and returns the SelectQuery it yields.
   */
  public static SelectQuery createTable(final SQLiteDatabase db) {
    return schema.newCounter(db);
  }

  public static TableSchema getSchema() {
    return schema;
  }
}
