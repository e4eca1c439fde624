package unnamed;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's developer options, one instance per process. Its subclass keeps each option in
 * preferences (all off by default); this class maps what the app asks for onto those options and
 * uses them, e.g. to stand a custom charge in for the battery level.
 */
public abstract class BatteryLevelCalculator {

    public static volatile BatteryLevelCalculator instance;

    public final Context context;
    public final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public BatteryLevelCalculator(Context context) {
        // While an application attaches its base context it has no application context yet.
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }

    /** Creates the options on first use, from the first context handed in. */
    public static synchronized BatteryLevelCalculator forContext(Context context) {
        if (instance == null) {
            instance = new DebugOptions(context);
        }
        return instance;
    }

    public static BatteryLevelCalculator getInstance() {
        BatteryLevelCalculator options = instance;
        if (options == null) {
            throw new IllegalStateException("BatteryLevelCalculator.forContext was not called yet");
        }
        return options;
    }

    public Context getContext() {
        return context;
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** The battery level in percent to act on: the custom charge when one is set. */
    public int calculate(int level) {
        return isUseCustomBatteryCharge() ? getCustomBatteryCharge() : level;
    }

    public abstract boolean isSwapPhoneAndTablet();

    public abstract boolean isUseDebugLocale();

    public abstract boolean isDebugWhatsNew();

    public abstract String getCurrentVersion();

    public abstract boolean isDebugDrawing();

    public abstract boolean isFrameSkipCounterEnabled();

    public abstract boolean isDebugSuggestions();

    public abstract boolean isReduceBackoff();

    public abstract void saveUpdateVersion(String version);

    public abstract String getUpdateVersion();

    public abstract ApiService getActiveChannel();

    public abstract String getStoredToken();

    public abstract int getStoredState();

    public abstract void saveStoredInt(String host, int port);

    public abstract void saveChannelA(ApiService endpoint);

    public abstract void saveChannelB(ApiService endpoint);

    public abstract void saveChannelC(ApiService endpoint);

    public abstract String getAnalyticsProfileQuery();

    public abstract String getMediaViewMaxZoom();

    public abstract boolean isUseCustomBatteryCharge();

    public abstract int getCustomBatteryCharge();
}
