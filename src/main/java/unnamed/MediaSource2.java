package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Where an image comes from: its cache key, where it is stored, and the item info (title, size,
 * rotation, uri or urls) that loadInfo fills before the image is loaded.
 */
public abstract class MediaSource2 {
    /**
     * Set by each source in its constructor, under the prefix that getKeyPrefix returns.
     */
    public TextSource cacheKey;
    public ItemInfo itemInfo;

    public abstract String getKeyPrefix();

    public abstract StorageLocation getStorageLocation();

    /**
     * Fills itemInfo; runs off the main thread before the image is loaded.
     */
    public abstract void loadInfo(Context context);

    /**
     * Whether a loaded image may be kept in the disk caches.
     */
    public abstract boolean isDiskCacheAllowed();

    /**
     * The transform applied to each loaded bitmap; null for none.
     */
    public Mapper<Bitmap, Bitmap> getTransform() {
        return null;
    }

    public TextSource getCacheKey() {
        return cacheKey;
    }

    public String getKey() {
        return cacheKey.getKey();
    }

    public ItemInfo getInfo() {
        return itemInfo;
    }

    /** Where the image is read from, as loadInfo found it; null before loadInfo has run. */
    public ItemInfo getLocation() {
        return itemInfo;
    }

    /** The media item that the image shows, as the cache key names it, for the logs. */
    public CacheKey getMediaItem() {
        return cacheKey instanceof CacheKey ? (CacheKey) cacheKey : new CacheKey(getKeyPrefix(), Long.MIN_VALUE);
    }
}
