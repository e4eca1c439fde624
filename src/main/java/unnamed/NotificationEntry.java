package unnamed;

/**
 * A notification card that NotificationLayout shows: its stable id, the cell it shows, when it
 * was put up and for how many milliseconds it stays.
 */
public final class NotificationEntry {
    public final long id;
    public final CellLayoutParams notification;
    public final long timestamp;
    public final long duration;

    public NotificationEntry(long id, CellLayoutParams notification, long timestamp, long duration) {
        this.id = id;
        this.notification = notification;
        this.timestamp = timestamp;
        this.duration = duration;
    }
}
