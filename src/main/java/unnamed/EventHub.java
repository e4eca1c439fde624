package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Where CommonProperties sends the app's analytics properties: its handler runs the property steps
 * on a background thread (they read the advertising id and geocode, which the main thread may not
 * do), the track methods hand each set to the AnalyticsManager, and getInstance starts a user
 * properties (identify) chain, whose last step hands the properties to the tracker.
 */
public class EventHub {
    public static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("EventHub");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static AnalyticsManager getTracker() {
        return Analytics.getInstance(AppContextHolder.get()).getAnalyticsManager();
    }

    /**
     * A new identify chain: an event builder with no event name.
     */
    public static EventBuilder getInstance() {
        return new AnalyticsEventBuilder(getTracker(), null);
    }

    public static void trackDeviceProperties(ImmutableArrayMap<String, Object> properties) {
        getTracker().registerDevicePropertiesAsync(properties);
    }

    /**
     * The settings go with every event, as super properties.
     */
    public static void trackSettingsProperties(ImmutableArrayMap<String, Object> properties) {
        getTracker().registerSuperPropertiesAsync(properties);
    }

    public static void trackLocationProperties(ImmutableArrayMap<String, Object> properties) {
        getTracker().updateLocationPropertiesAsync(properties);
    }
}
