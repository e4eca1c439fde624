/*
 * Static entry points for analytics events, each handing a fixed action string or the caller's
 * string to NotificationEventFactory. The void methods build and send their event at once. They
 * are grouped by the factory method they use: collectionPrefix, appNotificationCollection or
 * collectionMain. The item add and remove methods, and the miDrive methods, return what the
 * factory builds without sending it. No state is kept, so calls may come in any order.
 */
package unnamed;

public class AnalyticsEvents {
    /**
     * Unlike the void methods here, nothing is sent; the returned trigger is left to the caller to
     * complete and fire.
     */
    public static EventTrigger<Chainable3<ItemCountCallback>> addItemTrigger() {
        return NotificationEventFactory.collectionItems("Add Item");
    }

    public static void autoCreateEvent() {
        NotificationEventFactory.collectionPrefix("Auto_Create").send();
    }

    public static void foregroundEvent() {
        NotificationEventFactory.appNotificationCollection("Foreground").send();
    }

    public static void openEvent() {
        NotificationEventFactory.appNotificationCollection("Open").send();
    }

    public static void receiveEvent() {
        NotificationEventFactory.appNotificationCollection("Receive").send();
    }

    public static void sentEvent() {
        NotificationEventFactory.appNotificationCollection("Sent").send();
    }

    public static void createEvent() {
        NotificationEventFactory.collectionMain("Create").send();
    }

    public static void deleteEvent() {
        NotificationEventFactory.collectionMain("Delete").send();
    }

    /**
     * Same factory call as addItemTrigger, differing only in the action string, and likewise
     * returned unsent.
     */
    public static EventTrigger<Chainable3<ItemCountCallback>> removeItemTrigger() {
        return NotificationEventFactory.collectionItems("Remove Item");
    }

    public static void renameEvent() {
        NotificationEventFactory.collectionMain("Rename").send();
    }

    /** The MiDrive categories' events, unsent, as Analytics names them. */
    public static EventBuilder miDrive(String action) {
        // The caller's action string is passed through unchanged, so its spelling decides the
        // event name.
        return NotificationEventFactory.miDrive(action);
    }

    public static EventBuilder miDriveComments(String action) {
        return NotificationEventFactory.miDriveComments(action);
    }

    public static EventBuilder miDriveItems(String action) {
        return NotificationEventFactory.miDriveItems(action);
    }

    public static EventBuilder miDriveLayout(String action) {
        return NotificationEventFactory.miDriveLayout(action);
    }

    public static EventBuilder miDriveMain(String action) {
        return NotificationEventFactory.miDriveMain(action);
    }

    public static EventBuilder miDriveSuggestion(String action) {
        return NotificationEventFactory.miDriveSuggestion(action);
    }
}
