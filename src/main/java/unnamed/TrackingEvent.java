package unnamed;

/**
 * One event made by TrackingService: send hands it to the analytics manager.
 */
public class TrackingEvent {
    public final EventBuilder event;

    public TrackingEvent(EventBuilder event) {
        this.event = event;
    }

    public void send() {
        event.send();
    }
}
