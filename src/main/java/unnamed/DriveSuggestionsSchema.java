/*
 * Declares the columns of the "mi_drive_suggestions" table on one shared builder and exposes the
 * built schema through two identical accessors.
 */
package unnamed;

public final class DriveSuggestionsSchema {

  public static final TableSchema.Builder
      schemaBuilder = new TableSchema.Builder("mi_drive_suggestions");
  /**
   * Static fields initialize in textual order, so columns are added in the order listed, and the
   * build() call below runs after every column above it.
   */
  public static final Column idColumn = schemaBuilder.addAutoIncrementPrimaryKey("id");

  public static final Column cloudIdColumn = schemaBuilder.addNotNullInteger("cloudId");

  public static final Column locationColumn = schemaBuilder.addText("location");
  public static final Column photoCountColumn = schemaBuilder.addNotNullInteger("photo_count");
  public static final Column videoCountColumn = schemaBuilder.addNotNullInteger("video_count");
  public static final Column createdOnColumn = schemaBuilder.addNotNullInteger("created_on");
  public static final Column userResponseColumn = schemaBuilder.addNotNullInteger("user_response");
  public static final Column mediaItemsColumn = schemaBuilder.addText("media_items");
  public static final Column ignoreCountColumn = schemaBuilder.addNotNullInteger("ignore_count");
  public static final Column stateColumn = schemaBuilder.addNotNullInteger("state");
  public static final TableSchema table = schemaBuilder.build();

  public static TableSchema getTable() {
    return table;
  }

  public static TableSchema table() {
    return table;
  }
}
