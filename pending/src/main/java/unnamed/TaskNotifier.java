package unnamed;

/**
 * What a sync task shows the user when it ends: each call starts a new in-app notification
 * (NotificationBuilder), which the task fills and shows. Tasks ask for it under several names.
 */
public final class TaskNotifier {

    public NotificationBuilder newNotification() {
        return new NotificationBuilder();
    }

    public NotificationBuilder createNotification() {
        return newNotification();
    }

    public NotificationBuilder newSnackbar() {
        return newNotification();
    }

    public NotificationBuilder newBuilder() {
        return newNotification();
    }

    public NotificationBuilder create() {
        return newNotification();
    }

    public NotificationBuilder newMessage() {
        return newNotification();
    }

    public NotificationBuilder builder() {
        return newNotification();
    }

    public NotificationBuilder errors() {
        return newNotification().setRedBackground();
    }

    public NotificationBuilder notifications() {
        return newNotification();
    }

    public NotificationBuilder messages() {
        return newNotification();
    }

    public NotificationBuilder getNotifier() {
        return newNotification();
    }
}
