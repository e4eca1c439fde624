package unnamed;

import android.net.Uri;

import com.brirotix.provider.ProviderContract;

import java.util.List;

/**
 * Finds the cover of a collection or of a device folder: its newest item that is stored on this
 * device, read from the app's provider once, on first use. Hidden items count only when asked
 * for, and a media type above 0 keeps to items of that type.
 */
public final class LookupResult {
    public final long containerId;
    public final boolean isDeviceFolder;
    public final boolean includeHidden;
    public final int mediaType;
    public boolean looked;
    public LocalLoader cover;

    public LookupResult(long containerId, boolean isDeviceFolder, boolean includeHidden, int mediaType) {
        this.containerId = containerId;
        this.isDeviceFolder = isDeviceFolder;
        this.includeHidden = includeHidden;
        this.mediaType = mediaType;
    }

    /** The cover, or null when the container has no item on this device. */
    @SuppressWarnings("unchecked")
    public synchronized LocalLoader getCover() {
        if (!looked) {
            looked = true;
            Uri uri = isDeviceFolder ? ProviderContract.DeviceFoldersContract.buildItemsUri(containerId)
                    : MiCollectionUri.buildItemUri(containerId);
            SqlExpression filter = FileIdColumn.LOCAL_ITEM_ID.isNotNull();
            if (!includeHidden) {
                filter = filter.and(FileIdColumn.HIDDEN.equal(0L));
            }
            if (mediaType > 0) {
                filter = filter.and(FileIdColumn.MEDIA_TYPE.equal((long) mediaType));
            }
            List<MediaItem2> items = (List<MediaItem2>) (List) new QueryBuilder(AppContextHolder.get(), uri)
                    .where(filter)
                    .orderBy(new OrderByClause(FileIdColumn.ENCODED_ON).descending())
                    .limit(1)
                    .select(new MediaItemRecord2(MediaItem2.COLUMNS))
                    .map(MediaItem2::new)
                    .toList()
                    .blockingGet();
            cover = items.isEmpty() ? null : new LocalLoader(items.get(0));
        }
        return cover;
    }
}
