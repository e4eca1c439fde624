package android.app.wallpaper;

/**
 * The host's part: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type, which android-all 15 lacks,
 * so WallpaperManager could not load under SDK 35 without it. Nothing makes one.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
