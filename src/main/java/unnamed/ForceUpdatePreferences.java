package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers how often the user put off the update that the force-update dialog asks for, and
 * whether the dialog has become blocking.
 */
public final class ForceUpdatePreferences {
    public final SharedPreferences prefs;

    public ForceUpdatePreferences(Context context) {
        prefs = context.getSharedPreferences("force_update", Context.MODE_PRIVATE);
    }

    public int getSkipCount() {
        return prefs.getInt("skip_count", 0);
    }

    public void setSkipCount(int count) {
        prefs.edit().putInt("skip_count", count).apply();
    }

    public boolean isForceUpdateBlocking() {
        return prefs.getBoolean("blocking", false);
    }

    public void setForceUpdateBlocking(boolean blocking) {
        prefs.edit().putBoolean("blocking", blocking).apply();
    }
}
