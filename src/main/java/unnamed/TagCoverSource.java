/*
 * Image source for a tag's cover, with a square aspect ratio and a cache key of "tag-cover-" plus
 * the tag id. loadInfo queries the tags content provider for the medium cover URL and stores it
 * under ImageSize2.MEDIUM in the info's titles map.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirotix.provider.ProviderContract;

public class TagCoverSource extends ImageSizeSelector {
    public final long tagId;

    public TagCoverSource(long id) {
        this.tagId = id;
        this.cacheKey = new CacheKey("tag-cover-", id);
    }

    @Override
    public String getKeyPrefix() {
        return "tag-cover-";
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.INTERNAL;
    }

    @Override
    public void loadInfo(Context context) {
        ItemInfo info = new ItemInfo();
        Uri uri = ProviderContract.TagsContract.buildItemUri(this.tagId);
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] {"tag_cover_medium_url"}, null, null, null);
        // A null cursor is treated as a hard failure rather than as an empty result.
        if(cursor == null) {
            throw new RuntimeException("cursor == null");
        }
        try {
            // Only the first row is read. With no row, the info is stored without a MEDIUM entry.
            if (cursor.moveToNext()) {
                info.getTitles().put(ImageSize2.MEDIUM, cursor.getString(0));
            }
        } finally {
            cursor.close();
        }

        this.itemInfo = info;
    }

    @Override
    public boolean isDiskCacheAllowed() {
        return true;
    }

    @Override
    public float getAspectRatio() {
        return 1.0f;
    }
}
