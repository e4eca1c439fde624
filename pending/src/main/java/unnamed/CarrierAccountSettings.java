package unnamed;

import com.brirotix.app.App;
import com.brirotix.orbic.R;

/**
 * Turns off sync, account linking, trials, guest mode, account deletion and logout. Support,
 * privacy, registration and social login stay on.
 */
public class CarrierAccountSettings extends PlatformSettings{
    @Override
    public boolean isSyncEnabled() {
        return false;
    }

    @Override
    public boolean isAccountLinkEnabled() {
        return false;
    }

    @Override
    public boolean isTrialAllowed() {
        return false;
    }

    @Override
    public boolean isGuestModeEnabled() {
        return false;
    }

    @Override
    public boolean isSupportEnabled() {
        return true;
    }

    @Override
    public boolean isPrivacyEnabled() {
        return true;
    }

    /**
     * Evaluated on every call from the app context rather than fixed for this profile.
     */
    @Override
    public boolean isKelzarEnabled() {
        return App.shouldEnableKelzar(AppContextHolder.getContext());
    }

    @Override
    public boolean isDeleteAccountEnabled() {
        return false;
    }

    @Override
    public String getHelpTitle() {
        return getString2(R.string.account_settings_help_title);
    }

    @Override
    public String getAppHelpUrl() {
        return getString2(R.string.account_settings_brirotix_help_url);
    }

    /**
     * Returns null even though isSupportEnabled returns true, so callers must handle a missing
     * URL.
     */
    @Override
    public String getSupportUrl() {
        return null;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        if (App.isDebuggable())
            return getString2(R.string.account_settings_telcel_privacy_policy_url);
        else
            return getString2(R.string.account_settings_telcel_privacy_policy_url_dev);

    }

    @Override
    public String getTermsUrl() {
        if(App.isDebuggable())
            return getString2(R.string.account_settings_telcel_terms_conditions_url);
        else
            return getString2(R.string.account_settings_telcel_terms_conditions_url_dev);

    }

    @Override
    public String getContactUsUrl() {
        return getString2(R.string.account_settings_telcel_contact_us_url);
    }

    /**
     * Returns null, so callers need their own fallback title.
     */
    @Override
    public String getCustomTitle() {
        return null;
    }

    @Override
    public boolean isLogoutEnabled() {
        return false;
    }

    @Override
    public String getName() {
        return "https://www.carrier.example/account/login";
    }

    @Override
    public boolean isRegistrationAllowed() {
        return true;
    }

    @Override
    public boolean isSocialLoginEnabled() {
        return true;
    }
}
