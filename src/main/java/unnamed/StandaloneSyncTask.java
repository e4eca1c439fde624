package unnamed;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.brirotix.provider.ProviderContract;

import java.io.File;

/**
 * Reads the file details of the media items whose local file is new or whose cloud details were
 * dropped (state bit 16, set by MediaItemMergeHelper and MiDriveAddHandler): size, width and
 * height, and a video's duration, from the file on the device, one item at a time, and clears the
 * bit.
 */
public final class StandaloneSyncTask implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext context) {
        while (context.isActive()) {
            MediaItemRecord3 record = FileIdColumn.select(context.getDatabase())
                    .where(FileIdColumn.STATE.hasMaskedFlags(16, 0))
                    .queryAs(new MediaItemRecord2(FileIdColumn.ID, FileIdColumn.LOCAL_FILE_PATH, FileIdColumn.MEDIA_TYPE))
                    .map(MediaItemRecord3::new)
                    .firstOrDefault(null);
            if (record == null) {
                return SyncResult.Ok;
            }
            EntryBuilder values = new EntryBuilder().put(FileIdColumn.STATE, FileIdColumn.STATE.clearBits(16));
            String path = record.getPath();
            File file = path != null ? new File(path) : null;
            if (file != null && file.isFile()) {
                values.putLong(FileIdColumn.FILE_SIZE, file.length());
                // Media type 2 is a video.
                if (record.getMediaType() == 2) {
                    readVideo(path, values);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        values.putLong(FileIdColumn.WIDTH, options.outWidth).putLong(FileIdColumn.HEIGHT, options.outHeight);
                    }
                }
            }
            long id = record.getId();
            context.runInTransaction((db, syncContext) -> {
                FileIdColumn.table().update(db).set(values).where(FileIdColumn.ID.equal(id)).execute();
                syncContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
            });
        }
        return SyncResult.Retry;
    }

    public static void readVideo(String path, EntryBuilder values) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            values.putLong(FileIdColumn.WIDTH, parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            values.putLong(FileIdColumn.HEIGHT, parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            values.putLong(FileIdColumn.DURATION, parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (RuntimeException e) {
            Logger5.warn("MediaItemDetails", "cannot read video: %s", path);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static long parse(String value) {
        try {
            return value != null ? Long.parseLong(value) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
