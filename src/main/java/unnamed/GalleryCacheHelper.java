package unnamed;

/**
 * The gallery's local thumbnail caches of the current user (the session's CacheComponents).
 */
public final class GalleryCacheHelper {
    private static final GalleryCacheHelper INSTANCE = new GalleryCacheHelper();

    public static GalleryCacheHelper getInstance() {
        return INSTANCE;
    }

    /** Drops the thumbnails held in memory, so none of the previous account's images are shown. */
    public void clearLocalCache() {
        final CacheComponents caches = SyncManager.getInstance().getImageCache();
        caches.getMemoryCache().clear();
        caches.getMicroCache().clear();
    }
}
