/*
 * An image source for a cover with fixed medium and large urls, keyed by uid. It has nothing to
 * load, is square, may use the disk cache and is stored internally.
 */
package unnamed;

import android.content.Context;

public class JoinDriveCoverSource extends ImageSizeSelector {
    public JoinDriveCoverSource(long uid, String mediumUrl, String largeUrl) {
        itemInfo = new ItemInfo();
        itemInfo.getTitles().put(ImageSize2.MEDIUM, mediumUrl);
        itemInfo.getTitles().put(ImageSize2.LARGE, largeUrl);
        // This prefix has to match the one getKeyPrefix returns.
        cacheKey = new CacheKey("join-drive-cover-", uid);
    }

    @Override
    public String getKeyPrefix() {
        return "join-drive-cover-";
    }

    @Override
    public boolean isDiskCacheAllowed() {
        return true;
    }

    @Override
    public void loadInfo(Context context) {
    }

    @Override
    public float getAspectRatio() {
        return 1.f;
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.INTERNAL;
    }
}
