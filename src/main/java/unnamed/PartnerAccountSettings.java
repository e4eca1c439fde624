/*
 * Supplies fixed account settings. Every boolean query returns a constant, the URLs and help title
 * come from string resources through getString2, and two URL getters return null.
 */
package unnamed;

import com.brirotix.orbic.R;

import java.util.HashMap;
import java.util.Map;

public class PartnerAccountSettings extends PlatformSettings {
    @Override
    public boolean isDebug() {
        // Like the other boolean overrides here, this value never depends on any state.
        return true;
    }

    @Override
    public String getTermsUrl() {
        return getString2(R.string.account_settings_schok_terms_conditions_url);
    }

    @Override
    public String getHelpTitle() {
        return getString2(R.string.account_settings_help_title);
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return getString2(R.string.account_settings_schok_privacy_policy_url);
    }

    @Override
    public boolean isMuted() {
        // False, as are isVerified and isFeatureX; all the other flags return true.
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
    public boolean isTrial() {
        return true;
    }

    @Override
    public boolean isVerified() {
        return false;
    }

    @Override
    public boolean isFeatureX() {
        return false;
    }

    @Override
    public boolean isLoggingEnabled() {
        return true;
    }

    @Override
    public String getDeletedAccountUrl() {
        return getString2(R.string.account_deleted_profile_web_page_schok);
    }

    @Override
    public String getContactUsUrl() {
        return getString2(R.string.account_settings_schok_contact_us_url);
    }

    @Override
    public Map<String, Boolean> getFeatureToggles() {
        // Builds a new map on each call holding one toggle set to true, so a caller that changes
        // it does not affect later calls.
        HashMap<String, Boolean> hashMap = new HashMap<>();
        hashMap.put("from-snapcam", Boolean.TRUE);
        return hashMap;
    }

    @Override
    public String getHelpUrl() {
        return getString2(R.string.account_settings_brirotix_help_url);
    }

    @Override
    public String getPoweredByUrl() {
        // Returns null rather than a URL, as getLicenseUrl also does, so callers must handle a
        // missing link.
        return null;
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
    public boolean isPrivacyEnabled() {
        return true;
    }

    @Override
    public boolean isLinked() {
        return true;
    }

    @Override
    public boolean isRefundable() {
        return true;
    }
}
