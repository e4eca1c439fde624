/*
 * Media source for a photo shown during onboarding, cached under a key built either from an index
 * or from a hash of its URI. The caller fills the metadata fields; loadInfo builds item info from
 * photoUri and lastModified, so photoUri must be set first, which hasPhotoUri lets callers check.
 * Items live in internal storage and may be cached on disk.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public class OnboardingPhotoItem extends MediaSource2 {
    public int width;
    public int height;

    public long lastModified;
    public long fileSize;

    public double latitude;
    public double longitude;

    public String caption;

    public final int index;

    public Uri photoUri;

    public OnboardingPhotoItem(int index) {
            this.index = index;
            // The key prefix matches getKeyPrefix. Keys for different indexes stay distinct.
            cacheKey = new CacheKey("onboarding-photo-", index);
    }

    @Override
     public String getKeyPrefix() {
            return "onboarding-photo-";
    }

    @Override
    public StorageLocation getStorageLocation() {
            return StorageLocation.INTERNAL;
    }

    @Override
    public void loadInfo(Context context) {
            ItemInfo itemInfo = new ItemInfo();
            // The title is the URI's path, and the end time is the last-modified value.
            itemInfo.setTitle(photoUri.getPath());
            itemInfo.setEndTime(lastModified);
            itemInfo.setRotation(1);
            this.itemInfo = itemInfo;
    }

    @Override
    public boolean isDiskCacheAllowed() {
            return true;
    }

    public boolean hasPhotoUri() { return photoUri != null; }

    public OnboardingPhotoItem (Uri photoUri) {
            this.photoUri = photoUri;
            this.index = 0;
            // The key hashes the URI's string form after an "h_" tag, and String.valueOf turns a
            // null URI into "null". The index is fixed at 0 here.
            this.cacheKey = new CacheKey("onboarding-photo-", "h_" + String.valueOf(this.photoUri).hashCode());
    }
}
