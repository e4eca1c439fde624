package unnamed;

import android.os.Build;

import com.brirotix.app.App;
import com.brirotix.orbic.R;

import java.util.Map;

public abstract class PlatformSettings implements FeatureFlags2 {

    /**
     * The checks run in a fixed order and the first true one decides. A tablet that is also
     * premium gets TabletAccountSettings. If no check holds, DefaultAccountConfig is used.
     */
    public static PlatformSettings create() {
        if (App.isTablet()) {
            return new TabletAccountSettings();
        }

        if (App.isPremium()) {
            return new AccountSettingsLinks();
        }

        if (App.isLegacyBuild()) {
            return new LegacyAccountSettings();
        }

        if (App.isProdBuild()) {
            return new ProdAccountSettings();
        }

        if (App.isSupported()) {
            return new AccountSettingsUrls();
        }

        if (App.isPreviewBuild()) {
            return new AccountSettingsDefaults();
        }

        if (App.isPlayBuild()) {
            return new PlayAccountSettings();
        }

        if (App.isInternalBuild()) {
            return new InternalAccountSettings();
        }

        if (App.isBetaBuild()) {
            return new BetaAccountSettings();
        }

        return new DefaultAccountConfig();
    }

    /**
     * These getters pass this instance to SyncPolicyDefaults. A subclass overrides one to change
     * its value.
     */
    public int getColorScheme() {
        return SyncPolicyDefaults.getMaxAgeMillis(this);
    }

    public boolean isFeatureW() {
        return SyncPolicyDefaults.isNotLocked(this);
    }

    public boolean isFeatureX() {
        return SyncPolicyDefaults.shouldSkipSync(this);
    }

    public boolean isFeatureY() {
        return SyncPolicyDefaults.isOffline(this);
    }

    public int getFeatureZ() {
        return SyncPolicyDefaults.getMaxRetries(this);
    }

    public String getDeletedAccountUrl() {
        return getString2(R.string.account_deleted_profile_web_page_brirotix);
    }

    @Override
    public Map getFeatureToggles() {
        return SyncPolicyDefaults.getExtras(this);
    }

    public int getLayoutMode() {
        return SyncPolicyDefaults.getMinIntervalMillis(this);
    }

    public String getName() {
        return SyncPolicyDefaults.getLabel(this);
    }

    /**
     * Resolves the string through the context from AppContextHolder, formatting it with
     * formatArgs.
     */
    public final String getString2(int resId, Object... formatArgs) {
        return AppContextHolder.get().getString(resId, formatArgs);
    }

    public String getSupportLink() {
        return getString2(R.string.support_link);
    }

    /**
     * Music is on unless the brand mutes it.
     */
    public boolean isMusicEnabled() {
        return !isMuted();
    }

    /**
     * The per-type media permissions exist from Android 13 (API 33); older systems get the storage
     * ones.
     */
    public boolean prefersMediaPermissions() {
        return Build.VERSION.SDK_INT >= 33;
    }

    public boolean isPrivacyEnabled() {
        return SyncPolicyDefaults.isPaused(this);
    }

    /** The main app, as against the standalone gallery build. */
    public boolean isMainApp() {
        return !App.isStandalone();
    }

    /** Brands that log no usage keep their setting whatever analytics consent the user gave. */
    public boolean isConsentOverridden() {
        return !isLoggingEnabled();
    }

    /** Brands whose feature toggles hold "exclude-whatsapp" keep WhatsApp's folders off the device folder list. */
    public boolean isWhatsAppExcluded() {
        return Boolean.TRUE.equals(getFeatureToggles().get("exclude-whatsapp"));
    }

    /** Whether the brand asks for a notice before queued uploads start (UploadPreferences' default). */
    public boolean isNotifyBeforeStartEnabled() {
        return Boolean.TRUE.equals(getFeatureToggles().get("notify-before-start"));
    }

    /**
     * Brands whose feature toggles hold "operator-login" sign in through the operator: the
     * BriroTix log-in is hidden on phones, and the pickers offer the outside sources.
     */
    public boolean isEnabled() {
        return Boolean.TRUE.equals(getFeatureToggles().get("operator-login"));
    }

    /** Whether the user has turned auto upload on, as the device's upload settings hold it. */
    public boolean isAutoUploadEnabled() {
        return UploadPreferences.loadForDevice(AppContextHolder.get()).isAutoUploadEnabled();
    }

    /** The standalone gallery is started by another app, which waits for the log-in's result. */
    public boolean isLaunchedForResult() {
        return App.isStandalone();
    }

    /** Brands whose feature toggles hold "custom-app-icon" keep their layouts' own app icon. */
    public boolean hasCustomAppIcon() {
        return Boolean.TRUE.equals(getFeatureToggles().get("custom-app-icon"));
    }

    /**
     * Brands whose feature toggles hold "skip-login-warning" warn a user who is neither premium nor
     * logged in before an account feature runs (FeatureGate's dialog).
     */
    public boolean isDialogEnabled() {
        return Boolean.TRUE.equals(getFeatureToggles().get("skip-login-warning"));
    }
}
