package unnamed;

import com.brirotix.orbic.R;

/**
 * Fixed settings: every flag is a constant and the string getters read resources. getToken and
 * getPlanId always return null.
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
    public String getUserAgent() {
        return getString2(R.string.account_settings_brirotix_terms_conditions_url);
    }

    @Override
    public String getLocale() {
        return getString2(R.string.account_settings_help_title);
    }

    @Override
    public boolean isPremium() {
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
    public String getRegion() {
        return getString2(R.string.account_settings_brirotix_privacy_policy_url);
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getEmail() {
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
    public String getPlanId() {
        return null;
    }

    @Override
    public boolean isLinked() {
        return true;
    }

    @Override
    public String getStoreName() {
        return getString2(R.string.account_settings_brirotix_help_url);
    }

    @Override
    public boolean isRefundable() {
        return true;
    }
}
