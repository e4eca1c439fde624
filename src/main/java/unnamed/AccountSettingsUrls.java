/*
 * Supplies the account settings screen with fixed answers. The URL and title getters read string
 * resources through getString2, inherited from PlatformSettings, and the two remaining URL getters
 * return null. No value depends on instance state, so subclasses or build variants must override a
 * method to change an answer.
 */
package unnamed;

import com.brirotix.orbic.R;

/**
 * Orbic account settings links and feature flags.
 */
public class AccountSettingsUrls extends PlatformSettings {
    /**
     * Every flag here is a constant for this build and ignores runtime state; only isVerified,
     * isMuted and isRefundable return false.
     */
    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public boolean isOffline() {
        return true;
    }

    @Override
    public String getPoweredByUrl() {
        // Null means no page; callers of getPoweredByUrl and getLicenseUrl must handle null.
        return null;
    }

    @Override
    public String getContactUsUrl() {
        // Links are string resources rather than literals, so a resource qualifier can change them
        // without touching this class.
        return getString2(R.string.account_settings_orbic_contact_us_url);
    }

    @Override
    public String getHelpTitle() {
        return getString2(R.string.account_settings_help_title);
    }

    @Override
    public String getLicenseUrl() {
        return null;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return getString2(R.string.account_settings_orbic_privacy_policy_url);
    }

    @Override
    public String getTermsUrl() {
        return getString2(R.string.account_settings_orbic_terms_conditions_url);
    }

    @Override
    public String getHelpUrl() {
        // Unlike the other URL resources, the help link's resource name carries brirotix rather
        // than orbic.
        return getString2(R.string.account_settings_brirotix_help_url);
    }

    @Override
    public boolean isFeatureX() {
        return true;
    }

    @Override
    public boolean isFeatureY() {
        return true;
    }

    @Override
    public boolean isPremium() {
        return true;
    }

    @Override
    public boolean isTrial() {
        return true;
    }

    @Override
    public boolean isVerified() {
        return false;
    }

    @Override
    public String getDeletedAccountUrl() {
        // The deleted-profile page is read the same way as the other links.
        return getString2(R.string.account_deleted_profile_web_page_orbic);
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isLinked() {
        return true;
    }

    @Override
    public boolean isAutoRenew() {
        return true;
    }

    @Override
    public boolean isLoggingEnabled() {
        return true;
    }

    @Override
    public boolean isRefundable() {
        return false;
    }
}
