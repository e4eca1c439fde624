package com.brirotix.kelzar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The carrier (Kelzar) subscription state, in the private "KelzarPrefs" file: the carrier's user
 * id, whether its submission still waits for a login, the expiration date and whether the next
 * subscription is the first one.
 */
public final class KelzarPreferences {
    public final SharedPreferences prefs;

    public KelzarPreferences(Context context) {
        prefs = context.getSharedPreferences("KelzarPrefs", Context.MODE_PRIVATE);
    }

    public boolean hasUserId() {
        return getUserId() != null;
    }

    public String getUserId() {
        return prefs.getString("userId", null);
    }

    public void setKelzarUserId(String userId) {
        prefs.edit().putString("userId", userId).apply();
    }

    public void setSubscriptionPending(boolean pending) {
        prefs.edit().putBoolean("subscriptionPending", pending).apply();
    }

    /** Long.MIN_VALUE while no expiration date is set. */
    public long getExpirationTime() {
        return prefs.getLong("expirationDate", Long.MIN_VALUE);
    }

    public void setExpirationDate(long expirationDate) {
        prefs.edit().putLong("expirationDate", expirationDate).apply();
    }

    /** True until the first subscription has been announced. */
    public boolean isFirstTimeSubscription() {
        return prefs.getBoolean("firstTimeSubscription", true);
    }

    public void setFirstTimeSubscription(boolean first) {
        prefs.edit().putBoolean("firstTimeSubscription", first).apply();
    }
}
