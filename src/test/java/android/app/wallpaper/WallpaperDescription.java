package android.app.wallpaper;

/**
 * The host's stand-in for Android 16's wallpaper description, which SDK 35's framework jar lacks: Robolectric
 * 4.18.1's ShadowWallpaperManager names it in its fields and methods, so without it WallpaperManager can't load under
 * SDK 35 (the app reads the wallpaper's info as it reports its settings). Nothing creates one on SDK 35.
 */
public final class WallpaperDescription {
}
