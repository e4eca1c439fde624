package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps when challenge codes were last requested, so that new requests can be rate-limited:
 * the last two-factor request, and the last login challenge request per number slot.
 * Long.MIN_VALUE means that no request has been recorded.
 */
public final class LoginChallengeApi {
    public static final String KEY_LAST_REQUEST = "lastRequestTime";
    public static final String KEY_PRIMARY_REQUEST = "primaryRequestTime";
    public static final String KEY_BACKUP_REQUEST = "backupRequestTime";

    public final SharedPreferences prefs;

    public LoginChallengeApi(Context context) {
        prefs = context.getSharedPreferences("LoginChallengePrefs", Context.MODE_PRIVATE);
    }

    public long getLastRequestTime() {
        return prefs.getLong(KEY_LAST_REQUEST, Long.MIN_VALUE);
    }

    public void setLastRequestTime(long time) {
        prefs.edit().putLong(KEY_LAST_REQUEST, time).apply();
    }

    public long getPrimaryRequestTime() {
        return prefs.getLong(KEY_PRIMARY_REQUEST, Long.MIN_VALUE);
    }

    public long getBackupRequestTime() {
        return prefs.getLong(KEY_BACKUP_REQUEST, Long.MIN_VALUE);
    }

    /** Keeps when a code was last sent to the slot's number. */
    public void setRequestTime(StorageSlot slot, long time) {
        String key = slot.equals(StorageSlot.createPrimary()) ? KEY_PRIMARY_REQUEST : KEY_BACKUP_REQUEST;
        prefs.edit().putLong(key, time).apply();
    }
}
