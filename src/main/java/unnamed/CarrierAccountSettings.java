/*
 * Gives fixed answers for PlatformSettings. Most flags are constants and the text and URLs come
 * from string resources. Only auto-renew and the privacy and terms URLs depend on checks made at
 * call time.
 */
package unnamed;

import com.brirotix.app.App;
import com.brirotix.orbic.R;

public class CarrierAccountSettings extends PlatformSettings{
    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public boolean isLinked() {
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
    public boolean isMuted() {
        return true;
    }

    @Override
    public boolean isPrivacyEnabled() {
        return true;
    }

    @Override
    public boolean isAutoRenew() {
        // Evaluated on every call against the context held by AppContextHolder, so the answer can
        // change while the app runs.
        return App.shouldEnableKelzar(AppContextHolder.get());
    }

    @Override
    public boolean isRefundable() {
        return false;
    }

    @Override
    public String getHelpTitle() {
        return getString2(R.string.account_settings_help_title);
    }

    @Override
    public String getHelpUrl() {
        return getString2(R.string.account_settings_brirotix_help_url);
    }

    /**
     * Returns null even though isMuted returns true, so callers must handle a missing
     * URL.
     */
    @Override
    public String getLicenseUrl() {
        return null;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        // Debuggable builds get the _dev privacy resource and other builds get the regular one;
        // getTermsUrl follows the same rule.
        if (!App.isDebuggable())
            return getString2(R.string.account_settings_telcel_privacy_policy_url);
        else
            return getString2(R.string.account_settings_telcel_privacy_policy_url_dev);

    }

    @Override
    public String getTermsUrl() {
        if(!App.isDebuggable())
            return getString2(R.string.account_settings_telcel_terms_conditions_url);
        else
            return getString2(R.string.account_settings_telcel_terms_conditions_url_dev);

    }

    @Override
    public String getContactUsUrl() {
        return getString2(R.string.account_settings_telcel_contact_us_url);
    }

    @Override
    public String getPoweredByUrl() {
        // Null like getLicenseUrl, so callers get no powered-by link from this class.
        return null;
    }

    @Override
    public boolean isLoggingEnabled() {
        return false;
    }

    @Override
    public String getName() {
        // A fixed literal rather than a resource lookup, unlike the other strings here.
        return "https://www.carrier.example/account/login";
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public boolean isPremium() {
        return true;
    }
}
