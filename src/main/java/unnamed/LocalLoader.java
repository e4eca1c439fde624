package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Source of a media item's image, by the app's row id: its file on the device, found by the
 * MediaStore id that the row keeps, or the row's thumbnail addresses. loadInfo reads its path,
 * size and kind (rotation 1 for a photo, 2 for a video, as ThumbnailLoader reads it).
 */
public class LocalLoader extends ImageSizeSelector {
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
    };

    public final long localId;

    public LocalLoader(long localId) {
        this.localId = localId;
        this.cacheKey = new CacheKey("local-", localId);
    }

    public LocalLoader(MediaItem2 item) {
        this(item.getLocalId());
    }

    @Override
    public String getKeyPrefix() {
        return "local-";
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.INTERNAL;
    }

    @Override
    public boolean isDiskCacheAllowed() {
        return true;
    }

    @Override
    public void loadInfo(Context context) {
        ItemInfo info = new ItemInfo();
        long mediaStoreId;
        // An item only in the cloud has no file here: its image is read from the addresses that
        // the sync stored on the app's row.
        try (Cursor row = context.getContentResolver().query(MediaItemQueries.mediaItemUri(localId), new String[] {
                FileIdColumn.LOCAL_FILE_PATH.getName(), FileIdColumn.THUMBNAIL_MEDIUM_URL.getName(),
                FileIdColumn.THUMBNAIL_LARGE_URL.getName(), FileIdColumn.LOCAL_ITEM_ID.getName()}, null, null, null)) {
            if (row != null && row.moveToFirst() && row.isNull(0) && !row.isNull(2)) {
                info.getTitles().put(ImageSize2.MEDIUM, row.getString(1));
                info.getTitles().put(ImageSize2.LARGE, row.getString(2));
                this.itemInfo = info;
                return;
            }
            // The file here is the MediaStore row that the app's row names, not the one of the row's own id.
            mediaStoreId = row != null && row.getCount() > 0 ? row.getLong(3) : 0;
        }
        Uri uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), mediaStoreId);
        Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
        if (cursor == null) {
            throw new RuntimeException("cursor == null");
        }
        try {
            // With no row the info stays empty, and the image fails to load.
            if (cursor.moveToNext()) {
                info.setTitle(cursor.getString(0));
                info.setWidth(cursor.getInt(1));
                info.setHeight(cursor.getInt(2));
                info.setRotation(cursor.getInt(3) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? 2 : 1);
                info.setEndTime(cursor.getLong(4) * 1000L);
                info.setUri(uri);
            }
        } finally {
            cursor.close();
        }
        this.itemInfo = info;
    }

    /**
     * Width over height once loadInfo has read them; square until then.
     */
    @Override
    public float getAspectRatio() {
        ItemInfo info = this.itemInfo;
        if (info == null || info.getWidth() <= 0 || info.getHeight() <= 0) {
            return 1.0f;
        }
        return info.getWidth() / (float) info.getHeight();
    }
}
