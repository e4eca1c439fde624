package unnamed;

/**
 * Makes the named analytics events of NotificationEventFactory: each is an AnalyticsEventBuilder
 * on the application component's AnalyticsManager, sent with send.
 */
public class Events {
    public static EventBuilder create(String eventName) {
        return new AnalyticsEventBuilder(Analytics.getInstance(AppContextHolder.get()).getAnalyticsManager(), eventName);
    }
}
