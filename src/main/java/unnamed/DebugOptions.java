/*
 * Reads developer switches and values from the private "debug-options" preferences, and reads or
 * writes proxy and endpoint settings held in AppPreferences. swapPhoneAndTabletUi and
 * reduceBackoffInterval are read once in the constructor, so a later change only shows in a new
 * instance; the other preference getters read on each call. Writes of the update version, proxy
 * and endpoints call notifyListeners afterwards, and endpoint writes first make ServiceLocator
 * refresh its endpoints. show lists the switch keys in a dialog that writes each toggle straight
 * into the same preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class DebugOptions extends BatteryLevelCalculator {
    public final SharedPreferences prefs;

    public final boolean swapPhoneAndTabletUi;
    public final boolean reduceBackoffInterval;

    public DebugOptions(Context context) {
        super(context);
        prefs = context.getSharedPreferences("debug-options", Context.MODE_PRIVATE);

        swapPhoneAndTabletUi = prefs.getBoolean("swapPhoneAndTabletUi", false);
        reduceBackoffInterval = prefs.getBoolean("reduceBackoffInterval", false);
    }

    @Override
    public boolean isSwapPhoneAndTablet() {
        return swapPhoneAndTabletUi;
    }

    @Override
    public boolean isUseDebugLocale() {
        return prefs.getBoolean("useDebugLocale", false);
    }

    @Override
    public boolean isDebugWhatsNew() {
        return prefs.getBoolean("enableDebugWhatsNew", false);
    }

    @Override
    public String getCurrentVersion() {
        // Without a stored value, the running app's version name is returned.
        return prefs.getString("currentVersion", Version.getVersionName());
    }

    @Override
    public boolean isDebugDrawing() {
        return prefs.getBoolean("debugDrawing", false);
    }

    @Override
    public boolean isFrameSkipCounterEnabled() {
        return prefs.getBoolean("frameSkipCounterEnabled", false);
    }

    @Override
    public boolean isDebugSuggestions() {
        return prefs.getBoolean("debugSuggestions", false);
    }

    @Override
    public boolean isReduceBackoff() {
        return reduceBackoffInterval;
    }

    @Override
    public void saveUpdateVersion(String version) {
        final SharedPreferences.Editor editor = prefs.edit();

        // An empty or null version removes the key, so getUpdateVersion falls back to "1.0.0".
        if(!StringUtils.isEmpty(version)) {
            editor.putString("updateVersion", version);
        } else {
            editor.remove("updateVersion");
        }

        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value when listeners are notified.
        editor.apply();

        // notify listeners that the values changed
        notifyListeners();
    }

    @Override
    public String getUpdateVersion() {
        final String default1 = "1.0.0";
        return prefs.getString("updateVersion", default1);
    }

    @Override
    public ApiService getActiveChannel() {
        // the stored endpoint is only returned when it differs from the default one
        final ApiService key = AppPreferences.getInstance(getContext()).getEndpointApiUri();
        // Null both when nothing is stored and when the stored endpoint equals ServiceLocator's
        // default.
        return key != null && !ObjectUtils.equalsNullSafe(ServiceLocator.getDefaultEndpoint(),
                key) ? key : null;
    }

    @Override
    public String getStoredToken() {
        // Despite its name, this returns the stored proxy host; getStoredState returns the proxy
        // port.
        return AppPreferences.getInstance(getContext()).getProxyHost();
    }

    @Override
    public int getStoredState() {
        return AppPreferences.getInstance(getContext()).getProxyPort();
    }

    @Override
    public void saveStoredInt(String exclusivePrimaryAppVersion, int port) {
        // Stores host and port together in AppPreferences, then notifies listeners.
        AppPreferences.getInstance(getContext()).setProxy(exclusivePrimaryAppVersion, port);
        notifyListeners();
    }

    @Override
    public void saveChannelA(ApiService key) {
        // saveChannelA stores the analytics endpoint, saveChannelB the API endpoint and
        // saveChannelC the new v3 API endpoint; each then refreshes ServiceLocator and notifies,
        // in that order.
        AppPreferences.getInstance(getContext()).setEndpointAnalyticsUri(key);
        // refresh the endpoints in ServiceLocator
        ServiceLocator.getInstance().refreshEndpoints();
        // notify listeners that the values changed
        notifyListeners();
    }

    @Override
    public void saveChannelB(ApiService key) {
        AppPreferences.getInstance(getContext()).setEndpointApiUri(key);
        // refresh the endpoints in ServiceLocator
        ServiceLocator.getInstance().refreshEndpoints();
        // notify listeners that the values changed
        notifyListeners();
    }

    @Override
    public void saveChannelC(ApiService key) {
        AppPreferences.getInstance(getContext()).setEndpointNewV3ApiUri(key);
        // refresh the endpoints in ServiceLocator
        ServiceLocator.getInstance().refreshEndpoints();
        // notify listeners that the values changed
        notifyListeners();
    }

    @Override
    public String getAnalyticsProfileQuery() {
        // Both string getters here return null when the key is unset.
        return prefs.getString("analyticsProfileQuery", null);
    }

    @Override
    public String getMediaViewMaxZoom() {
        return prefs.getString("mediaViewMaxZoom", null);
    }

    @Override
    public boolean isUseCustomBatteryCharge() {
        return prefs.getBoolean("useCustomBatteryCharge", false);
    }

    /** The switches that the debug options dialog lists, by their preference keys. */
    public static final String[] SWITCH_KEYS = {"swapPhoneAndTabletUi", "reduceBackoffInterval", "useDebugLocale",
            "enableDebugWhatsNew", "debugDrawing", "frameSkipCounterEnabled", "debugSuggestions", "useCustomBatteryCharge"};

    /**
     * Shows the debug switches over the fragment, each checked as stored; a change is stored at
     * once. The ones read at start-up take effect when the app starts again.
     */
    public static void show(RoutedFragment fragment) {
        Context context = fragment.requireContext();
        SharedPreferences prefs = context.getSharedPreferences("debug-options", Context.MODE_PRIVATE);
        // Each switch starts checked as stored; unset keys start unchecked.
        boolean[] checked = new boolean[SWITCH_KEYS.length];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = prefs.getBoolean(SWITCH_KEYS[i], false);
        }
        // Each toggle writes its key, chosen by index in SWITCH_KEYS, with apply and no listener
        // notification; OK only closes the dialog.
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(com.brirotix.orbic.R.string.login_debug_options)
                .setMultiChoiceItems(SWITCH_KEYS, checked,
                        (dialog, which, isChecked) -> prefs.edit().putBoolean(SWITCH_KEYS[which], isChecked).apply())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public int getCustomBatteryCharge() {
        // Defaults to 15 when nothing is stored; the dialog lists only boolean switches, so it
        // never sets this value.
        return prefs.getInt("customBatteryCharge", 15);
    }
}
