package unnamed;

/**
 * Tracks the user's moves into and out of the discover section (the "Navigation - Discover"
 * event, labelled "Enter" or "Exit").
 */
public final class DiscoverTracker {

    public static void onEnter() {
        NotificationEventFactory.navigationDiscover("Enter").send();
    }

    public static void onExit() {
        NotificationEventFactory.navigationDiscover("Exit").send();
    }
}
