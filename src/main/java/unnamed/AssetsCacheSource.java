package unnamed;

import android.content.Context;

/**
 * Source read from app assets. It never needs the network, and its cache key uses the same
 * "assets-" prefix that getKeyPrefix returns.
 */
public class AssetsCacheSource extends MediaSource2 {
    public final String assetName;

    public AssetsCacheSource(String assetName) {
        this.assetName = assetName;
        this.cacheKey = new CacheKey("assets-", assetName);
    }

    @Override
    public boolean isDiskCacheAllowed() {
        return false;
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.ASSETS;
    }

    @Override
    public String getKeyPrefix() {
        return "assets-";
    }

    @Override
    public void loadInfo(Context context) {
        ItemInfo info2 = new ItemInfo();
        // ThumbnailLoader tries the EXIF thumbnail only for rotation 1 items when the request
        // width is 0.
        info2.setRotation(1);
        info2.setUri(AssetsProvider.assetUri(this.assetName));
        info2.setTitle(this.assetName);
        this.itemInfo = info2;
    }
}
