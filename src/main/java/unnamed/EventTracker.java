/*
 * Static entry points that build analytics events through NotificationEventFactory. The void track
 * methods call send() immediately. The other methods return the built event, some with
 * setImmediate(true) or setFilled already applied, so the caller decides when to send. The class
 * holds no state.
 */
package unnamed;

public class EventTracker {
    public static QueryBuilder3<NamedStep4<ChainedSeekable<ItemCountCallback>>> observeEvents() {
        // The only difference from observeEventsOnce is setFilled(true) instead of false. Both
        // results are cast to AdRequestEvent.
        return (AdRequestEvent) NotificationEventFactory.adRequest().setFilled(true);
    }

    public static QueryBuilder3<NamedStep4<OptionalEvent<ChainedSeekable<ItemCountCallback>>>> observeEventsOnce() {
        return (AdRequestEvent) NotificationEventFactory.adRequest().setFilled(false);
    }

    /**
     * agreed selects whether the analytics-consent accepted event or declined event is sent.
     */
    public static void trackSignInState(boolean agreed) {
        if (agreed) {
            NotificationEventFactory.analyticsConsentAccepted().send();
        } else {
            NotificationEventFactory.analyticsConsentDeclined().send();
        }
    }

    /** The browse event of a screen, sent when its route becomes active. */
    public static EventBuilder create() {
        return NotificationEventFactory.appBrowse();
    }

    public static BrowseEvent<ChainStep<ItemCountCallback>> observeSettings() {
        return NotificationEventFactory.appBrowse().setImmediate(true);
    }

    public static ChainedSeekable<ItemCountCallback> getLatestEvent() {
        return NotificationEventFactory.appClose();
    }

    public static void trackMenuOpen() {
        NotificationEventFactory.appOpen().send();
    }

    public static void trackMenuClose() {
        // The event sent is decided by the factory call and not by the method name: this sends
        // appOpenFromCamera, and trackMenuReset sends appOpenFromCameraModal.
        NotificationEventFactory.appOpenFromCamera().send();
    }

    public static void trackMenuReset() {
        NotificationEventFactory.appOpenFromCameraModal().send();
    }

    public static void trackFavoritesCamera() {
        // The four camera methods differ only in the screen label passed to clickCamera.
        NotificationEventFactory.clickCamera("Favorites").send();
    }

    public static void trackHomeCamera() {
        NotificationEventFactory.clickCamera("Home").send();
    }

    public static void trackPhotosCamera() {
        NotificationEventFactory.clickCamera("Photos").send();
    }

    public static void trackVideosCamera() {
        NotificationEventFactory.clickCamera("Videos").send();
    }

    public static void trackInstallUpdate() {
        // The update event is marked immediate before it is sent.
        NotificationEventFactory.appUpdate("Install Update").setImmediate(true).send();
    }

    public static void trackLogIn() {
        NotificationEventFactory.appLogIn("Log In").send();
    }

    public static LoginEvent<Chain<ItemCountCallback>> observeFailedLogin() {
        return NotificationEventFactory.appLogIn("Failed").setImmediate(true);
    }

    public static void trackStartup() {
        // Sends the appLogOut event.
        NotificationEventFactory.appLogOut().send();
    }

    public static void trackLoginAttempt(boolean agreed) {
        // agreed selects the marketing-consent accepted or declined event.
        if (agreed) {
            NotificationEventFactory.marketingConsentAccepted().send();
        } else {
            NotificationEventFactory.marketingConsentDeclined().send();
        }
    }

    public static void trackProvideSdCardPermission() {
        // Both SD card methods use appPermissions and differ only in the label.
        NotificationEventFactory.appPermissions("Provide SD Card Permission").send();
    }

    public static void trackRequestSdCardPermission() {
        NotificationEventFactory.appPermissions("Request SD Card Permission").send();
    }

    public static void trackSkipLogin() {
        // Uses the same appLogIn event as trackLogIn, with the label "Skip Login".
        NotificationEventFactory.appLogIn("Skip Login").send();
    }
}
