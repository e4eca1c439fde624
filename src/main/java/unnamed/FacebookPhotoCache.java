/*
 * Describes one Facebook photo as an image source with a single medium-sized image. It keys its
 * cache entries by the "facebook-photo-" prefix plus the photo id. It serves every requested
 * dimension from the stored photo URL, kept on internal storage with a square aspect ratio.
 */
package unnamed;

import android.content.Context;

public class FacebookPhotoCache extends ImageSizeSelector {

    public final String photoId;
    public final String photoUrl;

    public FacebookPhotoCache(String photoId, String photoUrl) {
        this.photoId = photoId;
        this.photoUrl = photoUrl;
        // The prefix here must match getKeyPrefix so built keys and lookups agree.
        this.cacheKey = new CacheKey("facebook-photo-", photoId);
    }

    @Override
    public String getKeyPrefix() {
        return "facebook-photo-";
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.INTERNAL;
    }

    @Override
    public void loadInfo(Context context) {
        ItemInfo info = new ItemInfo();
        // The URL goes in under MEDIUM only, which is the size selectSize always returns.
        info.getTitles().put(ImageSize2.MEDIUM, this.photoUrl);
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

    @Override
    public ImageSize2 selectSize(Dimensions2 dimensions) {
        return ImageSize2.MEDIUM;
    }
}
