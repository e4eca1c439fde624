package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The drive suggestions' state in the private "SuggestionPrefs" file: whether the user turned
 * them off (the account settings' switch; the sync task and the drive list then fetch and show
 * none), whether a refresh is running, and when suggestions were last requested.
 */
public final class SuggestionStore {
    public final SharedPreferences prefs;

    public SuggestionStore(Context context) {
        prefs = context.getSharedPreferences("SuggestionPrefs", Context.MODE_PRIVATE);
    }

    public boolean isDisabled() {
        return prefs.getBoolean("disabled", false);
    }

    public void setDisabled(boolean disabled) {
        prefs.edit().putBoolean("disabled", disabled).apply();
    }

    public boolean isEnabled() {
        return !isDisabled();
    }

    /** A refresh has started and not finished. */
    public boolean isPending() {
        return !prefs.getBoolean("ready", true);
    }

    public void setReady(boolean ready) {
        prefs.edit().putBoolean("ready", ready).apply();
    }

    /** Long.MIN_VALUE while no request was recorded. */
    public long getLastRequestTime() {
        return prefs.getLong("lastRequestTime", Long.MIN_VALUE);
    }

    public void setLastRequestTime(long time) {
        prefs.edit().putLong("lastRequestTime", time).apply();
    }
}
