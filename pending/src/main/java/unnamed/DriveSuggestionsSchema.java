package unnamed;

public final class DriveSuggestionsSchema {

  /**
   * Static fields initialize top to bottom, so every column is added before build() runs and
   * columns keep declaration order.
   */
  public static final TableSchema.Builder
      schemaBuilder = new TableSchema.Builder("mi_drive_suggestions");
  public static final Column id = schemaBuilder.addAutoIncrementPrimaryKey("id");

  public static final Column cloudId = schemaBuilder.addNotNullInteger("cloudId");

  public static final Column location = schemaBuilder.addText("location");
  public static final Column photoCount = schemaBuilder.addNotNullInteger("photo_count");
  public static final Column videoCount = schemaBuilder.addNotNullInteger("video_count");
  public static final Column createdOn = schemaBuilder.addNotNullInteger("created_on");
  public static final Column userResponse = schemaBuilder.addNotNullInteger("user_response");
  public static final Column mediaItems = schemaBuilder.addText("media_items");
  public static final Column ignoreCount = schemaBuilder.addNotNullInteger("ignore_count");
  public static final Column state = schemaBuilder.addNotNullInteger("state");
  public static final TableSchema table = schemaBuilder.build();

  public static TableSchema getTable() {
    return table;
  }
}
