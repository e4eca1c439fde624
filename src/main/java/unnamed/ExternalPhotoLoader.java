package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Source of a photo or video that another app shared with us by its content uri.
 */
public class ExternalPhotoLoader extends MediaSource2 {
    public final Uri uri;
    public final boolean isVideo;

    public ExternalPhotoLoader(Uri uri, boolean isVideo) {
        this.uri = uri;
        this.isVideo = isVideo;
        this.cacheKey = new CacheKey("external-", uri);
    }

    @Override
    public String getKeyPrefix() {
        return "external-";
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.EXTERNAL;
    }

    @Override
    public boolean isDiskCacheAllowed() {
        return false;
    }

    @Override
    public void loadInfo(Context context) {
        ItemInfo info = new ItemInfo();
        // Rotation tells the loaders the kind: 1 for a photo, 2 for a video.
        info.setRotation(isVideo ? 2 : 1);
        info.setUri(uri);
        info.setTitle(uri.getLastPathSegment());
        this.itemInfo = info;
    }
}
