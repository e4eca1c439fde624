/*
 * Maps a FileSnapshot onto a media item row for the listed columns, keeping values from an
 * existing record where one is given.
 */
package unnamed;

import java.io.File;

public final class MediaFileWriter
    implements ItemBinder<FileSnapshot> {
    @Override
    public Column[] getLeadingTypes() {
        return new Column[]{
            FileIdColumn.STATE, FileIdColumn.IS_LOADED,
            FileIdColumn.OWNER_ID, FileIdColumn.MEDIA_TYPE,
            FileIdColumn.LOCAL_FILE_PATH, FileIdColumn.FILE_NAME,
            FileIdColumn.ENCODED_ON, FileIdColumn.FILE_SIZE};
    }

    @Override
    public Column[] getTrailingTypes() {
        // There are no trailing columns; every column this binder writes is in the leading list.
        return new Column[0];
    }

    @Override
    public void bindItem(MediaItemRecord3 row, FileSnapshot item, ItemRecord old) {
        // The bits of the old state are kept, or 8 when there is no old record, with 4 always
        // added: old state 1 gives 5, no record gives 12.
        int typeFlags = (old != null ? old.getState() : 8) | 4;

        row.setState(typeFlags);
        row.setFavorite(true);
        row.setLastAccess(-1L);
        row.setOrientation(item.getFlags());

        row.setPath(item.getPath());
        row.setFileName(new File(item.getPath()).getName());
        // With no old record both size fields come from the snapshot; otherwise both are copied
        // from the old record.
        if (old == null) {
            row.setSizeBytes(item.getLastModified());
            row.setFileSize(item.getSize());
        } else {
            row.setSizeBytes(old.getSize());
            row.setFileSize(old.getFileSize());
        }
    }
}
