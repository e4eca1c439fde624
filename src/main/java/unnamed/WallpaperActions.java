/*
 * Sends fixed-label navigation events built by NotificationEventFactory, through navigationImport
 * for select and skip and navigationDiscover for the rest. Every method except select sends at
 * once; select returns its ChainLink unsent so the caller can complete and send it.
 */
package unnamed;

public class WallpaperActions {
    public static ChainLink<ItemCountCallback> select() {
        return NotificationEventFactory.navigationImport("Select");
    }

    public static void skip() {
        NotificationEventFactory.navigationImport("Skip").send();
    }

    public static void openSurpriseMe() {
        NotificationEventFactory.navigationDiscover("Open Surprise Me").send();
    }

    public static void openThisDay() {
        NotificationEventFactory.navigationDiscover("Open This Day").send();
    }

    public static void setUpWallpaper() {
        NotificationEventFactory.navigationDiscover("Set Up Wallpaper").send();
    }

    public static void updateWallpaper() {
        NotificationEventFactory.navigationDiscover("Update Wallpaper").send();
    }
}
