/*
 * Image source for a track's cover. It is keyed by track id and fills medium and large cover URLs
 * from the track found through `LoadOptions`. It may use the disk cache and stores in internal
 * storage.
 */
package unnamed;

import android.content.Context;

public class TrackCoverSource extends ImageSizeSelector {
    public final long trackId;

    public TrackCoverSource(long trackId) {
        this.trackId = trackId;
        // The cache key prefix matches the one `getKeyPrefix` returns.
        this.cacheKey = new CacheKey("track-cover-", trackId);
    }

    @Override
    public boolean isDiskCacheAllowed() {
        return true;
    }

    @Override
    public void loadInfo(Context context) {
        AlbumItem track = LoadOptions.getInstance(context).findTrack(this.trackId);
        // When no track is found, `itemInfo` is left unchanged.
        if (track == null) {
            return;
        }

        ItemInfo thumbnails = new ItemInfo();
        thumbnails.getTitles().put(ImageSize2.MEDIUM, track.getMediumCover());
        thumbnails.getTitles().put(ImageSize2.LARGE, track.getLargeCover());
        this.itemInfo = thumbnails;
    }

    @Override
    public float getAspectRatio() {
        // Covers are treated as square.
        return 1.0f;
    }

    @Override
    public String getKeyPrefix() {
        return "track-cover-";
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.INTERNAL;
    }
}
