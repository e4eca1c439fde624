package unnamed;

/**
 * A user's image caches: the micro images (kept in memory and on disk), the small thumbnails held
 * in memory, and the image samples on disk. Each CacheContext makes one through FACTORY, so the
 * caches live in that user's cache folder and database.
 */
public final class CacheComponents {
    public static final ComponentFactory<CacheComponents> FACTORY = CacheComponents::new;

    public final MicroCache microCache;
    public final ThumbnailCache memoryCache = new ThumbnailCache();
    public final ICSampleDiskCache diskCache;

    public CacheComponents(CacheContext context) {
        this.microCache = new MicroCache(context);
        this.diskCache = new ICSampleDiskCache(context);
    }

    public MicroCache getMicroCache() {
        return microCache;
    }

    public ThumbnailCache getMemoryCache() {
        return memoryCache;
    }

    public ICSampleDiskCache getDiskCache() {
        return diskCache;
    }
}
