package unnamed;

/**
 * Event helpers. select returns the link unstarted, while the other methods start theirs
 * immediately.
 */
public class WallpaperActions {
    public static ChainLink<ItemCountCallback> select() {
        return NotificationEventFactory.navigationImport("Select");
    }

    public static void skip() {
        NotificationEventFactory.navigationImport("Skip").start();
    }

    public static void openSurpriseMe() {
        NotificationEventFactory.navigationDiscover("Open Surprise Me").start();
    }

    public static void openThisDay() {
        NotificationEventFactory.navigationDiscover("Open This Day").start();
    }

    public static void setUpWallpaper() {
        NotificationEventFactory.navigationDiscover("Set Up Wallpaper").start();
    }

    public static void updateWallpaper() {
        NotificationEventFactory.navigationDiscover("Update Wallpaper").start();
    }
}
