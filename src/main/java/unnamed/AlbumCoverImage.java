/*
 * Image source for a square album cover that is stored internally and may be cached on disk;
 * loadInfo fills in the medium and large cover URLs from the ArtistStore.
 */
package unnamed;

import android.content.Context;

public class AlbumCoverImage extends ImageSizeSelector {

    public final String albumId;
    public final String coverId;

    public AlbumCoverImage(String cacheKeyId, String albumId, String coverId) {
        this.albumId = albumId;
        this.coverId = coverId;
        // Uses the same prefix that getKeyPrefix returns; cacheKeyId, not albumId or coverId,
        // tells entries apart.
        cacheKey = new CacheKey("album-cover-", cacheKeyId);
    }

    @Override
    public float getAspectRatio() {
        return 1.f;
    }

    @Override
    public String getKeyPrefix() {
        return "album-cover-";
    }

    @Override
    public StorageLocation getStorageLocation() {
        return StorageLocation.INTERNAL;
    }

    @Override
    public boolean isDiskCacheAllowed() {
        return true;
    }

    @Override
    public void loadInfo(Context context) {

        ArtistStore repository = ArtistStore.getInstance(context);

        AlbumEntry cover = repository.getArtist(albumId).getOrCreateAlbum(coverId);

        ItemInfo info = new ItemInfo();

        info.getTitles().put(ImageSize2.MEDIUM, cover.getMediumCoverUrl());
        info.getTitles().put(ImageSize2.LARGE, cover.getLargeCoverUrl());

        // itemInfo is replaced only after both sizes have been put into the map.
        itemInfo = info;

    }

}
