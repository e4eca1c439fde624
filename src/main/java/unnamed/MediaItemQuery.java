/*
 * Typed query over MiDriveItemsTable rows with the given projection. It reads the row id and a
 * media item id that may be null.
 */
package unnamed;

public final class MediaItemQuery extends BaseQuery<MediaItemQuery> implements Identifiable {
  public MediaItemQuery(Column[] projection) {
    super(MiDriveItemsTable.getTable(), projection);
  }

  public long getId() {
    return getLong(MiDriveItemsTable.ID);
  }

  public Long getMediaItemId() {
    return getNullableLong(MiDriveItemsTable.MEDIA_ITEM_ID);
  }
}
