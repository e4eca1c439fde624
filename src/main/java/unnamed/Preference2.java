package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A string value kept under one key in the app's "app" preferences (where AppVersionPrefs keeps
 * the stored app versions), read and written through the application context.
 */
public class Preference2 {

    public final String key;

    public Preference2(String key) {
        this.key = key;
    }

    public final SharedPreferences prefs() {
        return AppContextHolder.require().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or defaultValue when none is stored.
     */
    public Object get(Object defaultValue) {
        return prefs().getString(key, (String) defaultValue);
    }

    public void set(String value) {
        prefs().edit().putString(key, value).apply();
    }
}
