/*
 * Answers a fixed set of account-setting flags with hard-coded constants. Most links are read from
 * string resources through the inherited getString2, while the powered-by and license links are
 * null.
 */
package unnamed;

import com.brirotix.orbic.R;

public class AccountSettingsLinks extends PlatformSettings {

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public boolean isTrial() {
        return false;
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public boolean isAutoRenew() {
        return true;
    }

    @Override
    public boolean isLoggingEnabled() {
        return false;
    }

    @Override
    public boolean isLinked() {
        return true;
    }

    @Override
    public boolean isVerified() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isRefundable() {
        return false;
    }

    @Override
    public boolean isPrivacyEnabled() {
        return true;
    }

    @Override
    public String getHelpUrl() {
        return getString2(R.string.account_settings_brirotix_help_url);
    }

    @Override
    public String getPoweredByUrl() {
        // Null rather than a resource string, so anything showing this link has to cope with its
        // absence, as with getLicenseUrl.
        return null;
    }

    @Override
    public String getTermsUrl() {
        return getString2(R.string.account_settings_brirotix_terms_conditions_url);
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return getString2(R.string.account_settings_brirotix_privacy_policy_url);
    }

    @Override
    public String getLicenseUrl() {
        return null;
    }

    @Override
    public String getContactUsUrl() {
        return getString2(R.string.account_settings_brirotix_contact_us_url);
    }

    @Override
    public String getHelpTitle() {
        return getString2(R.string.account_settings_help_title);
    }
}
