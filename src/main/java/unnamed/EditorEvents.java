package unnamed;

/**
 * The MiDrive editor's analytics events under the name that part of the app calls: the events of
 * Analytics, plus the suggestion notification's events.
 */
public class EditorEvents extends Analytics {
    public EditorEvents(android.content.Context context) {
        super(context);
    }
}
