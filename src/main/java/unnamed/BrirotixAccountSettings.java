/*
 * Hard-wires an account as premium, linked, auto-renewing and refundable, with debug mode on.
 * Logging, offline, trial, verified and muted all report false. The terms, privacy, contact and
 * help links and the help title each come from one string resource through the inherited
 * getString2, so changing them means editing resources rather than this class.
 */
package unnamed;

import com.brirotix.orbic.R;

/**
 * Fixed settings: every flag is a constant and the string getters read resources. getPoweredByUrl and
 * getLicenseUrl always return null.
 */
public class BrirotixAccountSettings extends AccountSettingsConfig {
    @Override
    public boolean isLoggingEnabled() {
        return false;
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public String getTermsUrl() {
        return getString2(R.string.account_settings_brirotix_terms_conditions_url);
    }

    @Override
    public String getHelpTitle() {
        return getString2(R.string.account_settings_help_title);
    }

    @Override
    public boolean isPremium() {
        // Callers that branch on isPremium, such as CollectionFragment's action grid, take the
        // premium branch whenever this config is the one in use.
        return true;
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
    public String getPrivacyPolicyUrl() {
        return getString2(R.string.account_settings_brirotix_privacy_policy_url);
    }

    @Override
    public String getPoweredByUrl() {
        return null;
    }

    @Override
    public String getContactUsUrl() {
        return getString2(R.string.account_settings_brirotix_contact_us_url);
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isAutoRenew() {
        return true;
    }

    @Override
    public String getLicenseUrl() {
        return null;
    }

    @Override
    public boolean isLinked() {
        return true;
    }

    @Override
    public String getHelpUrl() {
        // Like the other links, the help URL is a string resource read through getString2, so it
        // follows the current locale's resources.
        return getString2(R.string.account_settings_brirotix_help_url);
    }

    @Override
    public boolean isRefundable() {
        return true;
    }
}
