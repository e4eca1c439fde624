package unnamed;

/**
 * Makes tracking events by name; each is built on the analytics manager (Events.create) and sent
 * with TrackingEvent.send.
 */
public class TrackingService {
    public static TrackingService instance;

    public static synchronized TrackingService getInstance() {
        if (instance == null) {
            instance = new TrackingService();
        }
        return instance;
    }

    public TrackingEvent newEvent(String eventName) {
        return new TrackingEvent(Events.create(eventName));
    }
}
