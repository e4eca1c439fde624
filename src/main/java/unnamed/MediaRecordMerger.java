package unnamed;

import java.io.File;

/**
 * Binds a device MediaStore row (MediaRecord) into its media item row: the media store id by
 * which later scans merge it, its file and its dimensions. MediaStore's modified date is in
 * seconds, its capture time and the row's times in milliseconds.
 */
public final class MediaRecordMerger implements ItemBinder<MediaRecord> {
    @Override
    public Column[] getLeadingTypes() {
        return new Column[]{
                FileIdColumn.STATE, FileIdColumn.IS_LOADED, FileIdColumn.LOCAL_ITEM_ID, FileIdColumn.MEDIA_TYPE,
                FileIdColumn.LOCAL_FILE_PATH, FileIdColumn.FILE_NAME, FileIdColumn.FILE_SIZE,
                FileIdColumn.WIDTH, FileIdColumn.HEIGHT, FileIdColumn.DURATION,
                FileIdColumn.ENCODED_ON, FileIdColumn.MODIFIED_ON,
                FileIdColumn.LATITUDE, FileIdColumn.LONGITUDE, FileIdColumn.OWNER_ID};
    }

    @Override
    public Column[] getTrailingTypes() {
        return new Column[0];
    }

    @Override
    public void bindItem(MediaItemRecord3 row, MediaRecord item, ItemRecord old) {
        // As for a local file: the old state bits, or 8 for a new row, with bit 4 (on the device).
        row.setState((old != null ? old.getState() : 8) | 4);
        row.setFavorite(true); // IS_LOADED: the file is on the device, as MediaFileWriter marks a local file
        row.putLong(FileIdColumn.LOCAL_ITEM_ID, item.getId());
        // The device's files are the signed-in account's own (-1, as the server's own items are kept).
        row.putLong(FileIdColumn.OWNER_ID, -1L);
        row.putLong(FileIdColumn.MEDIA_TYPE, item.getMediaType());
        row.setPath(item.getPath());
        row.setFileName(new File(item.getPath()).getName());
        row.setFileSize(item.getSize());
        row.setWidth(item.getWidth());
        row.setHeight(item.getHeight());
        row.setDuration(item.getDuration());
        // A row that the cloud made keeps its capture time.
        row.putLong(FileIdColumn.ENCODED_ON, old != null && old.getTakenTime() != 0 ? old.getTakenTime() : item.getDateAdded());
        row.putLong(FileIdColumn.MODIFIED_ON, item.getDateModified() * 1000L);
        row.setLatitude(old != null && item.getLatitude() == null ? old.getLatitude() : item.getLatitude());
        row.setLongitude(old != null && item.getLongitude() == null ? old.getLongitude() : item.getLongitude());
    }
}
