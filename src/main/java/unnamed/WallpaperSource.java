package unnamed;

/**
 * One source of live wallpaper images in the sources list: recent uploads (type 0), favorites
 * (type 1) or the app's default images (type 6). Each type is listed once, so it is also the
 * row's id.
 */
public class WallpaperSource {
    public final boolean empty;
    /** The preview image, or null when the source has none. */
    public final MediaSource2 imageSource;
    public final String label;
    public final int type;
    public final int id;

    public WallpaperSource(boolean empty, MediaSource2 imageSource, String label, int type) {
        this.empty = empty;
        this.imageSource = imageSource;
        this.label = label;
        this.type = type;
        this.id = type;
    }
}
