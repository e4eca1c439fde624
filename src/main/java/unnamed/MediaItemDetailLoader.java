/*
 * Loads one media item's details on a background thread by querying six columns of its row from
 * the media provider. The result is cached on the loader. onStartLoading either forces
 * loadInBackground, when nothing is cached yet, or hands back the cached details at once. A cache
 * hit therefore skips the query entirely.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirotix.provider.ProviderContract;

public class MediaItemDetailLoader extends AsyncDataLoader<MediaItemDetails> {

    public final long mediaItemId;

    public MediaItemDetails cachedDetails;

    public MediaItemDetailLoader(Context context, long mediaItemId) {
        super(context);
        this.mediaItemId = mediaItemId;
    }

    @Override
    public void onStartLoading() {
        if (cachedDetails == null) {
            forceLoad();
        } else {
            deliverResult(cachedDetails);
        }
    }

    @Override
    public MediaItemDetails loadInBackground() {
        MediaItemDetails details = null;

        // A Long.MIN_VALUE id stands for no item: the method returns null without querying.
        if (mediaItemId != Long.MIN_VALUE) {
            long id = mediaItemId;
            Uri uri = ProviderContract.MediaItemsContract.buildItemUri(id);

            String[] projection = new String[]{
                    "media_item_width",
                    "media_item_height",
                    "media_item_cloud_id",
                    "media_item_file_size",
                    "media_item_file_hash",
                    "media_item_local_file_path"
            };

            ContentResolver cr = getContext().getContentResolver();
            Cursor crs = cr.query(uri, projection, null, null, null);

            if (crs != null) {
                try {
                    // Only the first row is read. With no row, details stay null and the cache is
                    // left as it was, so the next start queries again.
                    if (crs.moveToNext()) {
                        details = new MediaItemDetails();

                        // A null width or height is stored as 0x80000000 (Integer.MIN_VALUE)
                        // rather than 0, so a missing size stays distinct from a zero one.
                        details.width = !crs.isNull(0) ? crs.getInt(0) : 0x80000000;
                        details.height = !crs.isNull(1) ? crs.getInt(1) : 0x80000000;
                        details.itemId = crs.getLong(2);
                        details.fileSize = crs.getLong(3);
                        details.fileName = crs.getString(4);
                        details.filePath = crs.getString(5);

                        cachedDetails = details;
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading a column throws.
                    crs.close();
                }
            } else {
                // A null cursor fails loudly instead of looking like a missing row.
                throw new RuntimeException("cursor == null");
            }
        }

        return details;
    }
}
