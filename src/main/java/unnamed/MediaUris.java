package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.brirotix.provider.ProviderContract;

/**
 * Uris of one media item's file: the app provider's media_items/{id}/file/{name} path, which serves
 * the item's local or cached file, and the media store's row of a local item.
 */
public final class MediaUris {
    public static Uri buildFileUri(long mediaItemId) {
        return ProviderContract.MediaItemsContract.buildItemUri(mediaItemId).buildUpon()
                .appendPath("file").appendPath(String.valueOf(mediaItemId)).build();
    }

    public static Uri forLocalId(long localId) {
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), localId);
    }
}
