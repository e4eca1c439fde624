package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's remotely configured settings: a value fetched for a key wins, otherwise the key's own
 * default for this context applies.
 */
public class AppSettings {
    public final Context context;
    /** Fetched values by AppSettingKey.getKey(). */
    public final Map<String, Object> values = new HashMap<>();
    /**
     * The credentials' mode, from what setEnabled (BriroTixApplication.refreshCredentials' forceLogin) last set: 1 while
     * signed in with no forced sign-in (each foreground refreshes with false), 0 once a sign-in is forced, -1 never set.
     */
    public volatile int mode = -1;

    public AppSettings(Context context) {
        this.context = context;
    }

    public Object getValue(AppSettingKey key) {
        synchronized (values) {
            if (values.containsKey(key.getKey())) {
                return values.get(key.getKey());
            }
        }
        return key.resolve(context);
    }

    public CharSequence getText(AppSettingKey key) {
        Object value = getValue(key);
        return value == null ? null : value.toString();
    }

    public boolean isEnabled(AppSettingKey key) {
        Object value = getValue(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public void setEnabled(boolean enabled) {
        mode = enabled ? 0 : 1;
    }

    public int getMode() {
        return mode;
    }
}
