package unnamed;

/**
 * The arguments of a wallpaper source load; WallpaperSourceLoader reads none of them, so it
 * carries none.
 */
public final class DefaultArgs {
}
