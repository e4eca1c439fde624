/*
 * Static helpers that build analytics events from NotificationEventFactory. Some track the event
 * at once; the getters return it untracked, so the caller must finish it and call track.
 * trackAllowClick, trackCancelClick and trackSliderToggle share the galleryShortcut event and
 * differ only in the action text; for example, toggling to false sends "Slider Off". The instance
 * overload of getSetTimeIntervalEvent also attaches the chosen interval.
 */
package unnamed;

public class WallpaperAnalytics {

    public static void trackOpenSettings() {
        NotificationEventFactory.settingsRecentlyDeleted()
                .track();
    }

    public static void trackStartSlideshow() {
        NotificationEventFactory.settingsOther()
                .track();
    }

    public static void trackStopSlideshow() {
        NotificationEventFactory.settingsUpload()
                .track();
    }

    public static void trackAllowClick() {
        NotificationEventFactory.galleryShortcut()
                .setAction("Allow")
                .track();
    }

    public static void trackCancelClick() {
        NotificationEventFactory.galleryShortcut()
                .setAction("Cancel")
                .track();
    }

    public static void trackSliderToggle(final boolean toState) {
        NotificationEventFactory.galleryShortcut()
                .setAction(toState ? "Slider On" : "Slider Off")
                .track();
    }

    public static void trackPreviewClick() {
        NotificationEventFactory.settingsWallpaper("Preview")
                .track();
    }

    public static Transformer2<ChainStep3<DeferredFlagSetter<ItemCountCallback>>> getChangeWallpaperSourcesEvent() {
        return NotificationEventFactory.settingsWallpaper("Change Wallpaper Sources");
    }

    public static Chainable4<ItemCountCallback> getSetTimeIntervalEvent() {
        return NotificationEventFactory.settingsWallpaper("Set Time Interval");
    }

    /**
     * Returns a new instance on each call; the class holds no state, so the instance only gives
     * access to the interval overload.
     */
    public static WallpaperAnalytics get() {
        return new WallpaperAnalytics();
    }

    /** The "Set Time Interval" event with the chosen interval. */
    public EventBuilder getSetTimeIntervalEvent(Interval interval) {
        return NotificationEventFactory.settingsWallpaper("Set Time Interval").setWallpaperTimeInterval(interval);
    }

    public static Chainable3<ItemCountCallback> getSetEvent() {
        return NotificationEventFactory.settingsWallpaper("Set");
    }
}
