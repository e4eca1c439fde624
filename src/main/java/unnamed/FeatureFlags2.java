package unnamed;

import java.util.Map;

public interface FeatureFlags2 {
    boolean isLoggingEnabled();
    boolean isDebug();
    boolean isOffline();
    String getUserAgent();
    String getLocale();
    boolean isPremium();
    boolean isTrial();
    boolean isVerified();
    String getRegion();
    String getToken();
    String getEmail();
    boolean isMuted();
    Map<String, Boolean> getFeatureToggles();
    boolean isAutoRenew();
    String getPlanId();
    boolean isLinked();
    String getStoreName();
    boolean isRefundable();
}
