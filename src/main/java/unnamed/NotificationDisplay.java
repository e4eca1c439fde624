package unnamed;

import android.app.Notification;

import androidx.core.app.NotificationManagerCompat;

import com.brirotix.BriroTixApplication;

/**
 * Posts a push message as a system notification (SystemNotificationFactory) under the message's
 * tag, and cancels it by that tag once it is tapped or swiped away.
 */
public final class NotificationDisplay {
    public static NotificationDisplay instance;

    public final SystemNotificationFactory factory;
    public final NotificationManagerCompat manager;

    public NotificationDisplay(SystemNotificationFactory factory, NotificationManagerCompat manager) {
        this.factory = factory;
        this.manager = manager;
    }

    public static synchronized NotificationDisplay getInstance() {
        if (instance == null) {
            final BriroTixApplication app = BriroTixApplication.getInstance();
            instance = new NotificationDisplay(new SystemNotificationFactory(app), NotificationManagerCompat.from(app));
        }
        return instance;
    }

    public void show(Message3 message) {
        final Notification notification = factory.createNotification(message);
        if (notification != null) {
            manager.notify(message.tag, 0, notification);
        }
    }

    public void cancel(String tag) {
        manager.cancel(tag, 0);
    }
}
