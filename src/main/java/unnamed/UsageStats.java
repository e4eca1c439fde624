package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often the user opens parts of the app, such as the viewer's details panel, in the
 * "usage_stats" preferences.
 */
public final class UsageStats {

    public final SharedPreferences preferences;

    public UsageStats(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("usage_stats", Context.MODE_PRIVATE);
    }

    public static UsageStats get(Context context) {
        return new UsageStats(context);
    }

    public Counter detailsPanel() {
        return new Counter("detailsPanel");
    }

    /** One counted feature: how many times it was used. */
    public final class Counter {
        public final String key;

        public Counter(String key) {
            this.key = key;
        }

        public void record() {
            preferences.edit().putInt(key, getCount() + 1).apply();
        }

        public int getCount() {
            return preferences.getInt(key, 0);
        }
    }
}
