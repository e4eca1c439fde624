/*
 * Keeps account and subscription state in the "AccountPrefs" preference store, at version 1,
 * through the VersionedPreferences base class. Static put methods only stage one key on an editor
 * the caller supplies, so several values can be staged together. Instance setters wrap a single
 * put in the inherited edit call. Getters read straight from getPreferences(): absent long keys
 * give Long.MIN_VALUE, absent strings give null, and absent booleans give false. The count and
 * storage setters first compare with the stored value and skip the write when it is unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each key is a string literal written in a put method and read again in the matching getter.
 * Renaming one side alone makes the getter fall back to its default.
 */
public final class AccountPreferences extends VersionedPreferences {
    public AccountPreferences(Context context) {
        // The name and version go to the base class. A different name would point every getter at
        // a separate, empty store.
        super(context, "AccountPrefs", 1);
    }

    /**
     * Like every static put here, this only stages the value on the given editor.
     * SharedPreferences.Editor keeps nothing until the caller applies or commits it, so several
     * puts can be grouped into one write.
     */
    public static void putAccountReadOnly(boolean value, SharedPreferences.Editor editor) {
        editor.putBoolean("accountReadOnly", value);
    }

    public static void putAccountUnconfirmed(boolean value, SharedPreferences.Editor editor) {
        editor.putBoolean("accountUnconfirmed", value);
    }

    public static void putAutoLogin(boolean value, SharedPreferences.Editor editor) {
        editor.putBoolean("autoLogin", value);
    }

    /**
     * Count and storage values are stored as longs, so reads must use getLong with the same key.
     */
    public static void putDocumentsCount(long value, SharedPreferences.Editor editor) {
        editor.putLong("documentsCount", value);
    }

    public static void putDocumentsUsedStorageSpace(long value, SharedPreferences.Editor editor) {
        editor.putLong("documentsUsedStorageSpace", value);
    }

    public static void putLastEmail(String value, SharedPreferences.Editor editor) {
        editor.putString("lastEmail", value);
    }

    public static void putMaxStorageSpace(long value, SharedPreferences.Editor editor) {
        editor.putLong("maxStorageSpace", value);
    }

    public static void putMerchantBillingPlanId(String value, SharedPreferences.Editor editor) {
        editor.putString("merchantBillingPlanId", value);
    }

    public static void putMusicCount(long value, SharedPreferences.Editor editor) {
        editor.putLong("musicCount", value);
    }

    public static void putMusicUsedStorageSpace(long value, SharedPreferences.Editor editor) {
        editor.putLong("musicUsedStorageSpace", value);
    }

    public static void putPhotosCount(long value, SharedPreferences.Editor editor) {
        editor.putLong("photosCount", value);
    }

    public static void putPhotosUsedStorageSpace(long value, SharedPreferences.Editor editor) {
        editor.putLong("photosUsedStorageSpace", value);
    }

    public static void putPlanEndDate(String value, SharedPreferences.Editor editor) {
        editor.putString("planEndDate", value);
    }

    public static void putPlanInterval(String value, SharedPreferences.Editor editor) {
        editor.putString("planInterval", value);
    }

    public static void putPlanName(String value, SharedPreferences.Editor editor) {
        editor.putString("planName", value);
    }

    public static void putPlanStartDate(String value, SharedPreferences.Editor editor) {
        editor.putString("planStartDate", value);
    }

    public static void putProductId(long value, SharedPreferences.Editor editor) {
        editor.putLong("productId", value);
    }

    public static void putProductName(String value, SharedPreferences.Editor editor) {
        editor.putString("productName", value);
    }

    public static void putPromoCode(String value, SharedPreferences.Editor editor) {
        editor.putString("promoCode", value);
    }

    public static void putReferralCode(String value, SharedPreferences.Editor editor) {
        editor.putString("referralCode", value);
    }

    /**
     * The refresh token is kept as a plain string under "refreshToken" and read back by
     * getRefreshToken.
     */
    public static void putRefreshToken(String value, SharedPreferences.Editor editor) {
        editor.putString("refreshToken", value);
    }

    public static void putSignUpDate(String value, SharedPreferences.Editor editor) {
        editor.putString("signUpDate", value);
    }

    public static void putSkippedLogin(boolean value, SharedPreferences.Editor editor) {
        editor.putBoolean("skippedLogin", value);
    }

    public static void putTrackedAccountReadOnly(boolean value, SharedPreferences.Editor editor) {
        editor.putBoolean("trackedAccountReadOnly", value);
    }

    public static void putTwoFactorAuthEnabled(boolean value, SharedPreferences.Editor editor) {
        editor.putBoolean("twoFactorAuthEnabled", value);
    }

    public static void putUsedStorageSpace(long value, SharedPreferences.Editor editor) {
        editor.putLong("usedStorageSpace", value);
    }

    public static void putVideosCount(long value, SharedPreferences.Editor editor) {
        editor.putLong("videosCount", value);
    }

    public static void putVideosUsedStorageSpace(long value, SharedPreferences.Editor editor) {
        editor.putLong("videosUsedStorageSpace", value);
    }

    /**
     * Returns null when no promo code has been stored.
     */
    public String getPromoCode() {
        return getPreferences().getString("promoCode", null);
    }

    public String getReferralCode() {
        return getPreferences().getString("referralCode", null);
    }

    /**
     * Returns null until setRefreshToken has stored a value, and callers need to handle that case.
     */
    public String getRefreshToken() {
        return getPreferences().getString("refreshToken", null);
    }

    /**
     * Setters with a void return call edit every time, even when the stored value already matches,
     * and drop edit's boolean result.
     */
    public void setAccountReadOnly(boolean value) {
        edit(editor -> putAccountReadOnly(value, editor));
    }

    public void setAccountUnconfirmed(boolean value) {
        edit(editor -> putAccountUnconfirmed(value, editor));
    }

    public void setAutoLogin(boolean value) {
        edit(editor -> putAutoLogin(value, editor));
    }

    /**
     * Reads the current value first and calls edit only when it differs, returning edit's result.
     * Otherwise it returns false. For an absent key the getter gives Long.MIN_VALUE, so storing 0
     * writes and returns edit's result. Passing Long.MIN_VALUE for an absent key writes nothing
     * and returns false.
     */
    public boolean setDocumentsCount(long value) {
        if (getDocumentsCount() != value) {
            return edit(editor -> putDocumentsCount(value, editor));
        }
        return false;
    }

    public boolean setDocumentsUsedStorageSpace(long value) {
        if (getDocumentsUsedStorageSpace() != value) {
            return edit(editor -> putDocumentsUsedStorageSpace(value, editor));
        }
        return false;
    }

    /**
     * A missing key reads as false, so a fresh install reports the account as writable.
     */
    public boolean getAccountReadOnly() {
        return getPreferences().getBoolean("accountReadOnly", false);
    }

    public void setLastEmail(String value) {
        edit(editor -> putLastEmail(value, editor));
    }

    public boolean getAccountUnconfirmed() {
        return getPreferences().getBoolean("accountUnconfirmed", false);
    }

    /**
     * The same compare-then-edit pattern as setDocumentsCount. A false return means either the
     * value was unchanged or edit itself returned false.
     */
    public boolean setMaxStorageSpace(long value) {
        if (getMaxStorageSpace() != value) {
            return edit(editor -> putMaxStorageSpace(value, editor));
        }
        return false;
    }

    public boolean getAutoLogin() {
        return getPreferences().getBoolean("autoLogin", false);
    }

    public void setMerchantBillingPlanId(String value) {
        edit(editor -> putMerchantBillingPlanId(value, editor));
    }

    /**
     * Long.MIN_VALUE is the default for a missing key, so callers can tell "never stored" apart
     * from a real count of 0.
     */
    public long getDocumentsCount() {
        return getPreferences().getLong("documentsCount", Long.MIN_VALUE);
    }

    public boolean setMusicCount(long value) {
        if (getMusicCount() != value) {
            return edit(editor -> putMusicCount(value, editor));
        }
        return false;
    }

    public long getDocumentsUsedStorageSpace() {
        return getPreferences().getLong("documentsUsedStorageSpace", Long.MIN_VALUE);
    }

    public boolean setMusicUsedStorageSpace(long value) {
        if (getMusicUsedStorageSpace() != value) {
            return edit(editor -> putMusicUsedStorageSpace(value, editor));
        }
        return false;
    }

    public String getMerchantBillingPlanId() {
        return getPreferences().getString("merchantBillingPlanId", null);
    }

    public boolean setPhotosCount(long value) {
        if (getPhotosCount() != value) {
            return edit(editor -> putPhotosCount(value, editor));
        }
        return false;
    }

    /**
     * Defaults to false until setTwoFactorAuthEnabled stores a value.
     */
    public boolean getTwoFactorAuthEnabled() {
        return getPreferences().getBoolean("twoFactorAuthEnabled", false);
    }

    public boolean setPhotosUsedStorageSpace(long value) {
        if (getPhotosUsedStorageSpace() != value) {
            return edit(editor -> putPhotosUsedStorageSpace(value, editor));
        }
        return false;
    }

    public void setPlanEndDate(String value) {
        edit(editor -> putPlanEndDate(value, editor));
    }

    public void setPlanInterval(String value) {
        edit(editor -> putPlanInterval(value, editor));
    }

    public void setPlanName(String value) {
        edit(editor -> putPlanName(value, editor));
    }

    public void setPlanStartDate(String value) {
        edit(editor -> putPlanStartDate(value, editor));
    }

    /**
     * Unlike the other long setters, this one has no equality check, so it always calls edit and
     * returns nothing.
     */
    public void setProductId(long value) {
        edit(editor -> putProductId(value, editor));
    }

    public void setProductName(String value) {
        edit(editor -> putProductName(value, editor));
    }

    public void setPromoCode(String value) {
        edit(editor -> putPromoCode(value, editor));
    }

    public void setReferralCode(String value) {
        edit(editor -> putReferralCode(value, editor));
    }

    /**
     * Passing null goes to putString, which stores null under the key. Getters then return null,
     * the same as their default.
     */
    public void setRefreshToken(String value) {
        edit(editor -> putRefreshToken(value, editor));
    }

    public void setSignUpDate(String value) {
        edit(editor -> putSignUpDate(value, editor));
    }

    public void setSkippedLogin(boolean value) {
        edit(editor -> putSkippedLogin(value, editor));
    }

    public void setTrackedAccountReadOnly(boolean value) {
        edit(editor -> putTrackedAccountReadOnly(value, editor));
    }

    public void setTwoFactorAuthEnabled(boolean value) {
        edit(editor -> putTwoFactorAuthEnabled(value, editor));
    }

    /**
     * The total used storage follows the same rule as the per-category values. Only a changed
     * value reaches edit, so repeated refreshes with the same number cause no writes.
     */
    public boolean setUsedStorageSpace(long value) {
        if (getUsedStorageSpace() != value) {
            return edit(editor -> putUsedStorageSpace(value, editor));
        }
        return false;
    }

    public boolean setVideosCount(long value) {
        if (getVideosCount() != value) {
            return edit(editor -> putVideosCount(value, editor));
        }
        return false;
    }

    public boolean setVideosUsedStorageSpace(long value) {
        if (getVideosUsedStorageSpace() != value) {
            return edit(editor -> putVideosUsedStorageSpace(value, editor));
        }
        return false;
    }

    public String getSignUpDate() {
        return getPreferences().getString("signUpDate", null);
    }

    public boolean getSkippedLogin() {
        return getPreferences().getBoolean("skippedLogin", false);
    }

    /**
     * Returns Long.MIN_VALUE when nothing has been stored, so that sentinel has to be handled
     * before the value is used in storage arithmetic.
     */
    public long getUsedStorageSpace() {
        return getPreferences().getLong("usedStorageSpace", Long.MIN_VALUE);
    }

    public long getVideosCount() {
        return getPreferences().getLong("videosCount", Long.MIN_VALUE);
    }

    public long getVideosUsedStorageSpace() {
        return getPreferences().getLong("videosUsedStorageSpace", Long.MIN_VALUE);
    }

    public String getLastEmail() {
        return getPreferences().getString("lastEmail", null);
    }

    /**
     * Same Long.MIN_VALUE sentinel as the other long getters. A comparison such as used over max
     * is meaningless until both have been stored.
     */
    public long getMaxStorageSpace() {
        return getPreferences().getLong("maxStorageSpace", Long.MIN_VALUE);
    }

    public long getMusicCount() {
        return getPreferences().getLong("musicCount", Long.MIN_VALUE);
    }

    public long getMusicUsedStorageSpace() {
        return getPreferences().getLong("musicUsedStorageSpace", Long.MIN_VALUE);
    }

    public long getPhotosCount() {
        return getPreferences().getLong("photosCount", Long.MIN_VALUE);
    }

    public long getPhotosUsedStorageSpace() {
        return getPreferences().getLong("photosUsedStorageSpace", Long.MIN_VALUE);
    }

    public String getPlanInterval() {
        return getPreferences().getString("planInterval", null);
    }

    public String getPlanName() {
        return getPreferences().getString("planName", null);
    }

    /**
     * Returns Long.MIN_VALUE when no product id has been stored, because setProductId is the only
     * writer of this key.
     */
    public long getProductId() {
        return getPreferences().getLong("productId", Long.MIN_VALUE);
    }

    public String getProductName() {
        return getPreferences().getString("productName", null);
    }
}
