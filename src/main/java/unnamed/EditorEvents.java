package unnamed;

/**
 * The MiDrive editor's analytics events under the name that part of the app calls: the events of
 * Analytics, plus the suggestion notification's events.
 */
public class EditorEvents extends Analytics {
    public EditorEvents(android.content.Context context) {
        super(context);
    }

    /** The suggestion notification was tapped. */
    public static void logSuggestionOpened() {
        trackClickNotification();
    }

    /** The suggestion notification was dismissed without acting on it. */
    public static void logSuggestionDismissed() {
        trackIgnoreNotification();
    }

    /** The sidebar opened on the suggestion's preview. */
    public static void logSidebarOpened() {
        trackOpenPreview();
    }
}
