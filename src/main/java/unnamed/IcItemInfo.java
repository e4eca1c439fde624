package unnamed;

import android.content.Context;

/**
 * Cover of an album in another service, loaded from the url that the service gives for it.
 */
public class IcItemInfo extends ImageSizeSelector {
    public final String coverUrl;

    public IcItemInfo(String coverUrl) {
        this.coverUrl = coverUrl;
        this.cacheKey = new CacheKey("third-party-cover-", String.valueOf(coverUrl));
    }

    @Override
    public String getKeyPrefix() {
        return "third-party-cover-";
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.INTERNAL;
    }

    @Override
    public void loadInfo(Context context) {
        ItemInfo info = new ItemInfo();
        // The service gives one url, so it serves every size.
        info.getTitles().put(ImageSize2.MEDIUM, coverUrl);
        info.getTitles().put(ImageSize2.LARGE, coverUrl);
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
