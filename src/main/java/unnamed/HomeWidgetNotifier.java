package unnamed;

/**
 * Tells the home screen's listeners that one of its widgets changed (e.g. the sign-in widget was
 * dismissed), through the app's local events.
 */
public final class HomeWidgetNotifier {
    public static final String ACTION_HOME_WIDGETS_CHANGED = "ACTION_HOME_WIDGETS_CHANGED";

    private HomeWidgetNotifier() {
    }

    public static void notifyChanged() {
        LocalEventBroadcaster.getInstance().send(ACTION_HOME_WIDGETS_CHANGED);
    }
}
