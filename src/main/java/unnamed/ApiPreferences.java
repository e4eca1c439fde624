/*
 * Persists the signed-in account and user profile fields in a private SharedPreferences file named
 * "ApiPrefs", one key per field. Each getter reads its key on demand and each setter writes only
 * its key through its own editor with apply(). The write reaches disk in the background but is
 * visible at once to later reads of the same preferences. String getters return null and long
 * getters return Long.MIN_VALUE when a key was never stored, so those values mean "unset".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ApiPreferences {
    /**
     * Shared by every accessor. The object caches no values, so each call reads from or writes to
     * the preferences store.
     */
    public final SharedPreferences prefs;

    public ApiPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app's uid can open the file.
        prefs = context.getSharedPreferences("ApiPrefs", 0);
    }

    public String getAccountType() {
        return prefs.getString("accountType", null);
    }

    public long getAvatarFileId() {
        // A stored id equal to Long.MIN_VALUE cannot be told apart from a missing one, because
        // that value is also the default.
        return prefs.getLong("avatarFileId", Long.MIN_VALUE);
    }

    public String getFirstName() {
        return prefs.getString("firstName", null);
    }

    public String getLastName() {
        return prefs.getString("lastName", null);
    }

    public String getLoginEmail() {
        return prefs.getString("loginEmail", null);
    }

    public String getLoginScope() {
        return prefs.getString("loginScope", null);
    }

    public long getRandomUuid() {
        return prefs.getLong("randomUuid", Long.MIN_VALUE);
    }

    public long getServerTimeDifference() {
        return prefs.getLong("serverTimeDifference", Long.MIN_VALUE);
    }

    public void setAccountType(String value) {
        // Passing null to putString removes the key, so a later get returns the null default.
        // Setting several fields means several separate apply() calls, not one atomic change.
        prefs.edit().putString("accountType", value).apply();
    }

    public void setAvatarFileId(long value) {
        prefs.edit().putLong("avatarFileId", value).apply();
    }

    public void setFirstName(String value) {
        prefs.edit().putString("firstName", value).apply();
    }

    public void setLastName(String value) {
        prefs.edit().putString("lastName", value).apply();
    }

    public void setLoginEmail(String value) {
        prefs.edit().putString("loginEmail", value).apply();
    }

    public void setLoginScope(String value) {
        prefs.edit().putString("loginScope", value).apply();
    }

    public void setRandomUuid(long value) {
        prefs.edit().putLong("randomUuid", value).apply();
    }

    public void setServerTimeDifference(long value) {
        prefs.edit().putLong("serverTimeDifference", value).apply();
    }

    public void setUserAvatarUrlMedium(String value) {
        prefs.edit().putString("userAvatarUrlMedium", value).apply();
    }

    public void setUserEmail(String value) {
        prefs.edit().putString("userEmail", value).apply();
    }

    public void setUserId(String value) {
        prefs.edit().putString("userId", value).apply();
    }

    public void setUserIdLong(long value) {
        prefs.edit().putLong("userIdLong", value).apply();
    }

    public void setUserName(String value) {
        prefs.edit().putString("userName", value).apply();
    }

    public String getUserAvatarUrlMedium() {
        return prefs.getString("userAvatarUrlMedium", null);
    }

    public String getUserEmail() {
        return prefs.getString("userEmail", null);
    }

    public String getUserId() {
        return prefs.getString("userId", null);
    }

    public long getUserIdLong() {
        return prefs.getLong("userIdLong", Long.MIN_VALUE);
    }

    public String getUserName() {
        return prefs.getString("userName", null);
    }
}
