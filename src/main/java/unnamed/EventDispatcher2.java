package unnamed;

import com.brirotix.BriroTixApplication;

/**
 * Shows a push message inside the app while it is in the foreground: the message becomes a
 * notification cell (FamilyDriveInvitationHandler) that the app's notification manager queues for
 * the activity in front.
 */
public final class EventDispatcher2 {
    public static EventDispatcher2 instance;

    public final FamilyDriveInvitationHandler factory;

    public EventDispatcher2(FamilyDriveInvitationHandler factory) {
        this.factory = factory;
    }

    public static synchronized EventDispatcher2 getInstance() {
        if (instance == null) {
            instance = new EventDispatcher2(new FamilyDriveInvitationHandler(BriroTixApplication.getInstance()));
        }
        return instance;
    }

    public void dispatch(Message3 message) {
        final CellLayoutParams cell = factory.createNotification(message);
        // Types without a cell (a referral on a tablet, unknown types) show nothing.
        if (cell != null) {
            Analytics.getInstance(factory.context).notificationManager().postNotification(cell);
        }
    }
}
