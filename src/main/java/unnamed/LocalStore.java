package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The API client's local key-value store, one per process, kept in the app's private preferences
 * file "api_store".
 */
public final class LocalStore {
    public static volatile LocalStore instance;

    public final SharedPreferences preferences;

    public LocalStore(Context context) {
        this.preferences = context.getSharedPreferences("api_store", Context.MODE_PRIVATE);
    }

    public static LocalStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalStore.class) {
                if (instance == null) {
                    instance = new LocalStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
