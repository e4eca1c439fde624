/*
 * Supplies fixed account-setting values as overrides of PlatformSettings. Every boolean getter
 * returns a hard-coded constant, the URL and help-title getters resolve string resources through
 * the inherited getString2, and exactly two URL getters, license and powered-by, return null.
 */
package unnamed;

import com.brirotix.orbic.R;

/**
 * None of the overrides reads instance state, so each value is fixed for the process. Changing a
 * default means editing the constant or the string resource here.
 */
public class AccountSettingsDefaults extends PlatformSettings {
    @Override
    public boolean isAutoRenew() {
        // isAutoRenew, isDebug, isFeatureX, isLinked, isLoggingEnabled, isOffline and isPremium
        // all return true. isMuted, isRefundable, isTrial and isVerified all return false.
        return true;
    }

    @Override
    public String getDeletedAccountUrl() {
        // String settings are read through getString2 each time they are requested.
        return this.getString2(R.string.account_deleted_profile_web_page_pcd);
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public boolean isFeatureX() {
        return true;
    }

    @Override
    public boolean isLinked() {
        return true;
    }

    @Override
    public boolean isLoggingEnabled() {
        return true;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isOffline() {
        return true;
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public boolean isRefundable() {
        return false;
    }

    @Override
    public boolean isTrial() {
        return false;
    }

    @Override
    public boolean isVerified() {
        return false;
    }

    @Override
    public String getContactUsUrl() {
        // The resource is looked up again on every call, so a configuration change can yield a
        // different string.
        return this.getString2(R.string.account_settings_pcd_contact_us_url);
    }

    @Override
    public String getHelpTitle() {
        return this.getString2(R.string.account_settings_help_title);
    }

    @Override
    public String getLicenseUrl() {
        // Always null, so callers must handle a missing license URL.
        return null;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return this.getString2(R.string.account_settings_brirotix_privacy_policy_url);
    }

    @Override
    public String getHelpUrl() {
        return this.getString2(R.string.account_settings_brirotix_help_url);
    }

    @Override
    public String getPoweredByUrl() {
        // Always null; these defaults never supply a powered-by URL.
        return null;
    }

    @Override
    public String getTermsUrl() {
        return this.getString2(R.string.account_settings_brirotix_terms_conditions_url);
    }
}
