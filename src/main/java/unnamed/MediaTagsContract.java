package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.brirotix.provider.MMContentProvider;
import com.brirotix.provider.ProviderContract;

/**
 * The links of media items to tags: the uri that changes with them, their rows alone and their rows
 * joined to the tags that they name.
 */
public final class MediaTagsContract {
    /** The uri that changes with any media item's tags. */
    public static Uri accountUri() {
        return ProviderContract.MediaItemTagsContract.CONTENT_URI;
    }

    /** The link rows alone. */
    public static Uri tagMediaUri() {
        return ProviderContract.MediaItemTagsContract.CONTENT_URI;
    }

    /** The link rows, each with the columns of its tag. */
    public static Uri mediaTagsUri() {
        return MMContentProvider.buildGlobalUri("media_tags").build();
    }

    public static Cursor queryMediaTags(UriQueryParams params) {
        return DriveTagUris.buildQuery(MediaItemTagSchema.getTable().newCounter(params.getDatabase())
                .joins(MediaItemTagSchema.tagJoin()), params, null);
    }
}
