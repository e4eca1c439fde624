/*
 * Fixed account settings for the gallery variant, where every flag returns a constant. The terms,
 * privacy and powered-by links come from string resources through getString2, while the help,
 * contact and license links and the help title are null. Callers must therefore handle null for
 * those links.
 */
package unnamed;

import com.brirotix.orbic.R;

public class MiGalleryAccountConfig extends AccountSettingsConfig {

    @Override
    public boolean isLoggingEnabled() {
        // Logging stays off even though isDebug reports true; these two flags are set
        // independently here.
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
        // The resource is resolved on every call rather than cached.
        return getString2(R.string.account_settings_migallery_terms_conditions_url);
    }

    @Override
    public String getHelpTitle() {
        return null;
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    @Override
    public boolean isTrial() {
        return false;
    }

    @Override
    public boolean isVerified() {
        return true;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return getString2(R.string.account_settings_migallery_privacy_policy_url);
    }

    @Override
    public String getPoweredByUrl() {
        return getString2(R.string.account_settings_powered_gallery_url);
    }

    @Override
    public String getContactUsUrl() {
        return null;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isAutoRenew() {
        return false;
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
        return null;
    }

    @Override
    public boolean isRefundable() {
        return false;
    }
}
