package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Sink for analytics events. Session, user, purchase and list details are passed as name-value
 * maps.
 */
public interface EventLogger {

    void logEvent(String name);

    /** The user opened the media viewer's metadata panel. */
    default void trackOpened() {
        logEvent("GalleryOpenMediaMetadata");
    }

    /** The user turned a list's selection mode on. */
    default void trackSelectionMode() {
        logEvent("Selection Mode");
    }

    /** The user turned a screen's edit mode on. */
    default void trackEditMode() {
        logEvent("Edit Mode");
    }

    /** Logs the event for samplePerMille of the calls in a thousand, at random; 1000 logs every one. */
    default void logEvent(String name, int samplePerMille) {
        if (java.util.concurrent.ThreadLocalRandom.current().nextInt(1000) < samplePerMille) {
            logEvent(name);
        }
    }

    /** Logs the event once delayMillis have passed, on the main thread, after the action that it follows has been queued. */
    default void track(String name, long delayMillis) {
        Handlers.main().postDelayed(() -> logEvent(name), delayMillis);
    }

    /** An event object is logged under its text, which names it. */
    default void track(Object event) {
        logEvent(String.valueOf(event));
    }

    void logError(String message);

    void logSession(Map<String,Object> deviceInfo, Map<String,Object> league, Map<String,Object> mediaItem, Map<String,Object> subscription);

    void logUser(Map<String,Object> user);

    void logPurchase(String orderId, String orderStatus, Map<String,Object>  order, Map<String,Object> price, Map<String,Object>  subscription, Map<String,Object>  subscriptionDetail, Map<String,Object> user);

    void logList(List<String> items, String itemType, Map<String, Object> user);

    void reset();

}
