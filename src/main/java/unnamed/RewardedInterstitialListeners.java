/*
 * Deprecated attach and detach hooks for rewarded interstitial adapter listeners; both bodies are
 * empty, so calls have no effect.
 */
package unnamed;

import com.applovin.mediation.adapter.listeners.MaxRewardedInterstitialAdapterListener;

public final class RewardedInterstitialListeners {
    @Deprecated
    public static void attachListener(MaxRewardedInterstitialAdapterListener listener) {}

    @Deprecated
    public static void detachListener(MaxRewardedInterstitialAdapterListener listener) {}
}
