/*
 * A read-only view of app flags and urls: boolean switches, link and title strings, and a map of
 * named feature toggles; implementations decide where the values come from.
 */
package unnamed;

import java.util.Map;

public interface FeatureFlags2 {
    boolean isLoggingEnabled();
    boolean isDebug();
    boolean isOffline();
    String getTermsUrl();
    String getHelpTitle();
    boolean isPremium();
    boolean isTrial();
    boolean isVerified();
    String getPrivacyPolicyUrl();
    String getPoweredByUrl();
    String getContactUsUrl();
    boolean isMuted();
    Map<String, Boolean> getFeatureToggles();
    boolean isAutoRenew();
    String getLicenseUrl();
    boolean isLinked();
    String getHelpUrl();
    boolean isRefundable();
}
