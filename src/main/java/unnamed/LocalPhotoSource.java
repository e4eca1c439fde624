/*
 * Describes a locally stored photo by its id. The cache key pairs the "local-photo-" prefix with
 * the id's hash, storage is internal, and disk caching is allowed.
 */
package unnamed;

import android.content.Context;

public class LocalPhotoSource extends MediaSource2 {
    public final String localId;

    public LocalPhotoSource(String localId) {
        this.localId = localId;
        // localId must be non-null, since hashCode is called on it here.
        this.cacheKey = new CacheKey("local-photo-", localId.hashCode());
    }

    @Override
    public String getKeyPrefix() {
        return "local-photo-";
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.INTERNAL;
    }

    @Override
    public void loadInfo(Context context) {
        ItemInfo info = new ItemInfo();
        // Nothing is read from context: the info comes from the id alone, with rotation fixed at
        // 1.
        info.setRotation(1);
        info.setTitle(localId);
        this.itemInfo = info;
    }

    @Override
    public boolean isDiskCacheAllowed() {
        return true;
    }
}
