/*
 * Keeps app-wide settings in a versioned preferences store called NAME, at schema version
 * API_VERSION. Most values come in three parts: a getter that reads getPreferences() with a
 * default, an instance setter that passes a lambda to edit, and a static setter that takes an
 * editor so that several values can be written in one edit. Optional strings are removed when set
 * to null or empty, so their getters return null rather than "". onUpgrade removes or moves keys
 * left behind by earlier schema versions. Shared access goes through Analytics rather than through
 * the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences extends VersionedPreferences {
    private static final String TAG = "AppPrefs";

    /**
     * API schema.
     *
     * WARNING Increment the version, if you need to migrate the prefs' schema:
     */
    private static final int API_VERSION = 8;
    private static final String NAME = "app";

    /**
     * These strings are the stored key names; if one is renamed, values already saved under the
     * old name are no longer read unless onUpgrade moves them.
     */
    private static final String PROXY_HOST = "proxyHost";
    private static final String PROXY_PORT = "proxyPort";
    private static final String JOIN_LINK = "joinLink";
    private static final String APP_SECRET = "appSecret";
    private static final String FCM_TOKEN = "fcmToken";
    private static final String APP_OPEN_COUNT = "appOpenCount";
    private static final String APP_UPDATE_CANCELED = "appUpdateCanceled";
    private static final String ENDPOINT_API_URI = "endpointApiUri";
    private static final String ENDPOINT_NEW_V3_API_URI = "endpointNewV3ApiUri";
    private static final String ENDPOINT_ANALYTICS_URI = "endpointAnalyticsUri";
    private static final String SHOW_ONBOARDING = "showOnboarding";
    private static final String FEEDBACK_DISPLAYED_FIRST_TIME = "feedbackDisplayedFirstTime";
    private static final String FEEDBACK_DISPLAYED_SECOND_TIME = "feedbackDisplayedSecondTime";
    private static final String SESSION_ACTIVE = "sessionActive";
    private static final String SESSION_RESTORED = "sessionRestored";
    private static final String SETUP_AUTO_UPLOADS = "setupAutoUploads";
    private static final String DATE_INSTALLED = "dateInstalled";
    private static final String PREVIOUS_SMS_APP = "previousSmsApp";
    private static final String STARTUP_PERMISSION_REQUESTED = "startupPermissionsRequested";
    private static final String PHOTO_APP_UPDATE_CHECKED = "photoAppUpdateChecked";
    private static final String PRE_ONBOARDING_SEEN = "preOnboardingSeen";
    private static final String ADS_DIALOG_SEEN = "adsDialogSeen";
    private static final String LAST_ADS_DIALOG_TIME = "lastAdsDialogTime";
    private static final String WELCOME_DIALOG_SEEN = "welcomeDialogSeen";
    private static final String PROMO_CODE = "promoCode";
    private static final String REFERRAL_CODE = "referralCode";


    /**
     * Returns an instance of {@link AppPreferences}.
     */
    public static AppPreferences getInstance(Context context) {
        // Returns the AppPreferences held by the Analytics instance rather than building a new
        // one.
        return Analytics.getInstance(context)
                .getAppPreferences();
    }

    public AppPreferences(Context context) {
        // The last step in onUpgrade checks oldVersion < 8, which matches API_VERSION; a new
        // schema step needs both to move together.
        super(context, NAME, API_VERSION);
    }

    public boolean isFeedbackDisplayedSecondTime() {
        return getPreferences().getBoolean(FEEDBACK_DISPLAYED_SECOND_TIME, false);
    }

    public void setSessionActive(boolean value) {
        // Writes directly through edit, with no static editor variant, so this value cannot join a
        // batched edit through this class.
        edit(editor -> editor.putBoolean(SESSION_ACTIVE, value));
    }

    public void setSessionRestored(boolean value) {
        edit(editor -> editor.putBoolean(SESSION_RESTORED, value));
    }

    public void setFeedbackDisplayedSecondTime(boolean value) {
        // Delegates to the static form so that the same write can also be batched with other keys
        // in a caller's editor.
        edit(editor -> setFeedbackDisplayedSecondTime(value, editor));
    }

    public static void setFeedbackDisplayedSecondTime(boolean value, SharedPreferences.Editor editor) {
        editor.putBoolean(FEEDBACK_DISPLAYED_SECOND_TIME, value);
    }

    /** Returns the analytics endpoint URI set by the user or null if not set. */
    public ApiService getEndpointAnalyticsUri() {
        // An empty stored string is treated the same as a missing one, and both return null; any
        // other string is parsed by ApiService.fromString.
        String value = getPreferences().getString(ENDPOINT_ANALYTICS_URI, null);
        if (!StringUtils.isEmpty(value)) {
            return ApiService.fromString(value);
        }
        return null;
    }

    /**
     * Sets the analytics endpoint URI.
     *
     * @param value the analytics endpoint uri
     */
    public void setEndpointAnalyticsUri(ApiService value) {
        edit(editor -> setEndpointAnalyticsUri(value, editor));
    }

    /**
     * Passing null removes the key, so getEndpointAnalyticsUri returns null afterwards.
     */
    public static void setEndpointAnalyticsUri(ApiService value, SharedPreferences.Editor editor) {
        if (value != null) {
            editor.putString(ENDPOINT_ANALYTICS_URI, value.getUri().toString());
        } else {
            editor.remove(ENDPOINT_ANALYTICS_URI);
        }
    }

    public String getJoinLink() {
        return getPreferences().getString(JOIN_LINK, null);
    }

    public void setJoinLink(String value) {
        edit(editor -> setJoinLink(value, editor));
    }

    public static void setJoinLink(String value, SharedPreferences.Editor editor) {
        // Null and "" both remove the key, so getJoinLink never returns an empty string that this
        // setter wrote.
        if (!StringUtils.isEmpty(value)) {
            editor.putString(JOIN_LINK, value);
        } else {
            editor.remove(JOIN_LINK);
        }
    }

    public String getProxyHost() {
        return getPreferences().getString(PROXY_HOST, null);
    }

    public int getProxyPort() {
        // Returns 0 when nothing is stored, which is also the value after setProxy clears the
        // proxy.
        return getPreferences().getInt(PROXY_PORT, 0);
    }

    public void setProxy(String host, int port) {
        edit(editor -> setProxy(host, port, editor));
    }

    public static void setProxy(String host, int port, SharedPreferences.Editor editor) {
        // Host and port are stored or removed together: setProxy("", 8080) removes both keys,
        // after which getProxyHost is null and getProxyPort is 0.
        if (StringUtils.isEmpty(host)) {
            editor.remove(PROXY_HOST);
            editor.remove(PROXY_PORT);
        } else {
            editor.putString(PROXY_HOST, host);
            editor.putInt(PROXY_PORT, port);
        }
    }

    public String getAppSecret() {
        // The first read happens without a lock, so the common case where a secret already exists
        // never synchronizes.
        String secret = getPreferences().getString(APP_SECRET, null);
        if (secret == null) {
            // Locks on the class, not on the instance, so two AppPreferences objects still cannot
            // generate a secret at the same time; the value is read again inside the lock because
            // another thread may have stored one while this thread waited.
            synchronized (AppPreferences.class) {
                secret = getPreferences().getString(APP_SECRET, null);

                if (secret == null) {
                    Logger5.info(TAG, "generating new app secret");
                    // A new secret of 20 characters; it is returned right away, in the same call
                    // that asks edit to store it.
                    secret = CryptoUtils.randomString(20);
                    // Copied into a final local so that the lambda can capture it.
                    final String _secret = secret;
                    edit(editor -> setAppSecret(_secret, editor));
                }
            }
        }

        return secret;
    }

    public static void setAppSecret(String value, SharedPreferences.Editor editor) {
        editor.putString(APP_SECRET, value);
    }

    public String getFcmToken() {
        return getPreferences().getString(FCM_TOKEN, null);
    }

    public void setFcmToken(String value) {
        edit(editor -> setFcmToken(value, editor));
    }

    public static void setFcmToken(String value, SharedPreferences.Editor editor) {
        editor.putString(FCM_TOKEN, value);
    }

    public long getAppOpenCount() {
        // A count that has never been written reads as 0.
        return getPreferences().getLong(APP_OPEN_COUNT, 0L);
    }

    public void setAppOpenCount(long value) {
        edit(editor -> setAppOpenCount(value, editor));
    }

    public static void setAppOpenCount(long value, SharedPreferences.Editor editor) {
        editor.putLong(APP_OPEN_COUNT, value);
    }

    public boolean isAppUpdateCanceled() {
        return getPreferences().getBoolean(APP_UPDATE_CANCELED, false);
    }

    public void setAppUpdateCanceled(boolean value) {
        edit(editor -> setAppUpdateCanceled(value, editor));
    }

    public static void setAppUpdateCanceled(boolean value, SharedPreferences.Editor editor) {
        editor.putBoolean(APP_UPDATE_CANCELED, value);
    }

    /** Returns the API endpoint URI set by the user or null if not set. */
    public ApiService getEndpointApiUri() {
        String value = getPreferences().getString(ENDPOINT_API_URI, null);
        if (!StringUtils.isEmpty(value)) {
            return ApiService.fromString(value);
        }
        return null;
    }

    /**
     * Sets the API endpoint URI.
     *
     * @param value the API endpoint uri
     */
    public void setEndpointApiUri(ApiService value) {
        edit(editor -> setEndpointApiUri(value, editor));
    }

    /**
     * A null value, or one whose URI string is empty, falls through to the remove; the early
     * return skips the removal after a successful put.
     */
    public static void setEndpointApiUri(ApiService value, SharedPreferences.Editor editor) {
        if (value != null) {
            String uri = value.getUri().toString();
            if (!StringUtils.isEmpty(uri)) {
                editor.putString(ENDPOINT_API_URI, uri);
                return;
            }
        }

        editor.remove(ENDPOINT_API_URI);
    }

    /** Returns the new V3 API endpoint URI set by the user or null if not set. */
    public ApiService getEndpointNewV3ApiUri() {
        String value = getPreferences().getString(ENDPOINT_NEW_V3_API_URI, null);
        if (!StringUtils.isEmpty(value)) {
            return ApiService.fromString(value);
        }
        return null;
    }

    public void setEndpointNewV3ApiUri(ApiService value) {
        edit(editor -> setEndpointNewV3ApiUri(value, editor));
    }

    /**
     * Same rule as setEndpointApiUri: the key is stored only for a non-empty URI string, and
     * otherwise removed.
     */
    public static void setEndpointNewV3ApiUri(ApiService value, SharedPreferences.Editor editor) {
        if (value != null) {
            String uri = value.getUri().toString();
            if (!StringUtils.isEmpty(uri)) {
                editor.putString(ENDPOINT_NEW_V3_API_URI, uri);
                return;
            }
        }

        editor.remove(ENDPOINT_NEW_V3_API_URI);
    }

    public boolean isShowOnboarding() {
        // Reads false when the key has never been written.
        return getPreferences().getBoolean(SHOW_ONBOARDING, false);
    }

    public boolean isFeedbackDisplayedFirstTime() {
        return getPreferences().getBoolean(FEEDBACK_DISPLAYED_FIRST_TIME, false);
    }

    public void setFeedbackDisplayedFirstTime(boolean value) {
        edit(editor -> setFeedbackDisplayedFirstTime(value, editor));
    }

    public static void setFeedbackDisplayedFirstTime(boolean value, SharedPreferences.Editor editor) {
        editor.putBoolean(FEEDBACK_DISPLAYED_FIRST_TIME, value);
    }

    public boolean isSetupAutoUploads() {
        return getPreferences().getBoolean(SETUP_AUTO_UPLOADS, false);
    }

    public void setSetupAutoUploads(boolean value) {
        edit(editor -> setSetupAutoUploads(value, editor));
    }

    public static void setSetupAutoUploads(boolean value, SharedPreferences.Editor editor) {
        editor.putBoolean(SETUP_AUTO_UPLOADS, value);
    }

    public long getDateInstalled() {
        // Long.MIN_VALUE is returned when no date was ever stored, which keeps "unset" apart from
        // a stored 0.
        return getPreferences().getLong(DATE_INSTALLED, Long.MIN_VALUE);
    }

    public void setDateInstalled(long value) {
        edit(editor -> setDateInstalled(value, editor));
    }

    public static void setDateInstalled(long value, SharedPreferences.Editor editor) {
        editor.putLong(DATE_INSTALLED, value);
    }

    public String getPreviousSmsApp() {
        return getPreferences().getString(PREVIOUS_SMS_APP, null);
    }

    public boolean isStartupPermissionsRequested() {
        return getPreferences().getBoolean(STARTUP_PERMISSION_REQUESTED, false);
    }

    public void markStartupPermissionsRequested() {
        edit(editor -> markStartupPermissionsRequested(editor));
    }

    public static void markStartupPermissionsRequested(SharedPreferences.Editor editor) {
        // Only ever sets the flag to true; no method in this class sets it back to false.
        editor.putBoolean(STARTUP_PERMISSION_REQUESTED, true);
    }

    public boolean isPhotoAppUpdateChecked() {
        return getPreferences().getBoolean(PHOTO_APP_UPDATE_CHECKED, false);
    }

    public void setPhotoAppUpdateChecked(boolean value) {
        edit(editor -> setPhotoAppUpdateChecked(value, editor));
    }

    public static void setPhotoAppUpdateChecked(boolean value, SharedPreferences.Editor editor) {
        editor.putBoolean(PHOTO_APP_UPDATE_CHECKED, value);    
    }

    public boolean isPreOnboardingSeen() {
        return getPreferences().getBoolean(PRE_ONBOARDING_SEEN, false);
    }

    public void markPreOnboardingSeen() {
        edit(editor -> markPreOnboardingSeen(editor));
    }

    public static void markPreOnboardingSeen(SharedPreferences.Editor editor) {
        editor.putBoolean(PRE_ONBOARDING_SEEN, true);
    }

    public boolean isAdsDialogSeen() {
        return getPreferences().getBoolean(ADS_DIALOG_SEEN, false);
    }

    /** When the ads dialog was last seen, in epoch milliseconds; 0 when never. */
    public long getLastAdsDialogTime() {
        return getPreferences().getLong(LAST_ADS_DIALOG_TIME, 0L);
    }

    public void markAdsDialogSeen() {
        edit(editor -> markAdsDialogSeen(editor));
    }

    /**
     * The flag and the current time go into the same editor, so they are written in the same edit.
     */
    public static void markAdsDialogSeen(SharedPreferences.Editor editor) {
        editor.putBoolean(ADS_DIALOG_SEEN, true);
        editor.putLong(LAST_ADS_DIALOG_TIME, System.currentTimeMillis());
    }

    public void setLastAdsDialogTime(long time) {
        // Changes only the timestamp and leaves the ads-dialog-seen flag as it is.
        edit(editor -> editor.putLong(LAST_ADS_DIALOG_TIME, time));
    }

    public boolean isWelcomeDialogSeen() {
        return getPreferences().getBoolean(WELCOME_DIALOG_SEEN, false);
    }

    public void markWelcomeDialogSeen() {
        edit(editor -> markWelcomeDialogSeen(editor));
    }

    public static void markWelcomeDialogSeen(SharedPreferences.Editor editor) {
        editor.putBoolean(WELCOME_DIALOG_SEEN, true);
    }

    public String getPromoCode() {
        return getPreferences().getString(PROMO_CODE, null);
    }

    public void setPromoCode(String promoCode) {
        edit(editor -> setPromoCode(promoCode, editor));
    }

    public static void setPromoCode(String promoCode, SharedPreferences.Editor editor) {
        // Null or "" removes the promo code, so getPromoCode then returns null.
        if (!StringUtils.isEmpty(promoCode)) {
            editor.putString(PROMO_CODE, promoCode);
        } else {
            editor.remove(PROMO_CODE);
        }
    }

    public String getReferralCode() {
        return getPreferences().getString(REFERRAL_CODE, null);
    }

    public void setReferralCode(String referralCode) {
        edit(editor -> setReferralCode(referralCode, editor));
    }

    public static void setReferralCode(String referralCode, SharedPreferences.Editor editor) {
        // Same rule as setPromoCode: an empty or null code removes the key.
        if (!StringUtils.isEmpty(referralCode)) {
            editor.putString(REFERRAL_CODE, referralCode);
        } else {
            editor.remove(REFERRAL_CODE);
        }
    }

    @Override
    public void onUpgrade(int oldVersion, SharedPreferences.Editor editor) {
        Logger5.info(TAG, "upgrading prefs from version: %d", oldVersion);

        // The steps are separate ifs rather than else-ifs, so an old store runs every later step
        // in order; for example, oldVersion 4 runs the < 5, < 7 and < 8 steps.
        if (oldVersion < 2) {
            editor.remove("resumed");
            editor.remove("pauseTimestamp");
            editor.remove("sessionId");
        }

        if (oldVersion < 3) {
            // Reads the old value from the current preferences, with "" as the default when the
            // key is absent; only a non-null result from fromString is carried over.
            ApiService oldApiUri = ApiService.fromString(getPreferences().getString("endpoint", ""));

            // Remove the old endpoint values
            editor.remove("endpoint");
            editor.remove("notificationEndpoint");

            if (oldApiUri != null) {
                // The migrated API endpoint is the old URI with "/2.0" appended and is stored
                // under the new key.
                editor.putString(ENDPOINT_API_URI, oldApiUri.getUri().toString() + "/2.0");
            }
        }

        if (oldVersion < 5) {
            // Drops a key that was removed from the schema at version 5.
            editor.remove("proxyUri");
        }

        if (oldVersion < 7) {
            // Drops keys that were removed from the schema at version 7.
            editor.remove("analyticsUserId");
            editor.remove("analyticsSuperProperties");
        }

        if (oldVersion < 8) {
            // Drops a key that was removed from the schema at version 8.
            editor.remove("endpointNotificationUri");
        }
    }
}
