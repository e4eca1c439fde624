package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One string value kept under its key in the app's shared preferences, so it outlives the
 * process. Null is stored by removing the key.
 */
public class StoredValue {
    public final String key;

    public StoredValue(String key) {
        this.key = key;
    }

    public SharedPreferences prefs() {
        return AppContextHolder.get().getSharedPreferences("StoredValues", Context.MODE_PRIVATE);
    }

    public Object get() {
        return prefs().getString(key, null);
    }

    public void set(Object value) {
        if (value == null) {
            remove();
        } else {
            prefs().edit().putString(key, value.toString()).apply();
        }
    }

    public void remove() {
        prefs().edit().remove(key).apply();
    }
}
