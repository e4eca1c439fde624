/*
 * Two static methods, both deprecated, that take a rewarded adapter listener and do nothing with
 * it.
 */
package unnamed;

import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;

/**
 * Deprecated no-op callbacks for rewarded adapter listeners.
 */
public final class RewardedAdapterNoOps
{
    @Deprecated
    public static void onRewardedAdDisplayed(MaxRewardedAdapterListener listener) { }

    @Deprecated
    public static void onRewardedAdHidden(MaxRewardedAdapterListener listener) { }
}
