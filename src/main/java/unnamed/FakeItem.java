package unnamed;

import android.content.Context;

/**
 * The source of a sentinel item (MediaItem2 kind 7): it has an empty key and no image, so nothing
 * is loaded or cached for it, and the viewer shows neither placeholder nor progress for it.
 */
public class FakeItem extends MediaSource2 {

    public FakeItem() {
        this.cacheKey = new CacheKey("", "");
    }

    @Override
    public String getKeyPrefix() {
        return "";
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.INTERNAL;
    }

    /** There is nothing to read: the info stays empty. */
    @Override
    public void loadInfo(Context context) {
        this.itemInfo = new ItemInfo();
    }

    @Override
    public boolean isDiskCacheAllowed() {
        return false;
    }
}
