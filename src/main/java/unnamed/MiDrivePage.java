package unnamed;

/**
 * One page of a drive as read from a page row: its cover item, name, cover bounds, style and
 * position. Columns that the row did not select read as null or 0.
 */
public final class MiDrivePage {
    public final Long itemId;
    public final String name;
    public final byte[] bounds;
    public final Long styleId;
    public final int position;

    public MiDrivePage(BaseQuery<?> row) {
        this.itemId = row.getNullableLong(MiDrivePagesTable.ITEM_ID);
        this.name = row.getString(MiDrivePagesTable.NAME);
        this.bounds = row.getBlob(MiDrivePagesTable.BOUNDS);
        this.styleId = row.getNullableLong(MiDrivePagesTable.STYLE_ID);
        this.position = row.getInt(MiDrivePagesTable.POSITION);
    }

    public Long getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public byte[] getBounds() {
        return bounds;
    }

    public Long getStyleId() {
        return styleId;
    }

    public int getPosition() {
        return position;
    }
}
