package unnamed;

/**
 * Event helpers. select returns the link unstarted, while the other methods start theirs
 * immediately.
 */
public class WallpaperActions {
    public static ChainLink<ItemCountCallback> select() {
        return WearableEventFactory.navigationImport("Select");
    }

    public static void skip() {
        WearableEventFactory.navigationImport("Skip").start();
    }

    public static void openSurpriseMe() {
        WearableEventFactory.navigationDiscover("Open Surprise Me").start();
    }

    public static void openThisDay() {
        WearableEventFactory.navigationDiscover("Open This Day").start();
    }

    public static void setUpWallpaper() {
        WearableEventFactory.navigationDiscover("Set Up Wallpaper").start();
    }

    public static void updateWallpaper() {
        WearableEventFactory.navigationDiscover("Update Wallpaper").start();
    }
}
