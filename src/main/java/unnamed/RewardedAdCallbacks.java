/*
 * Both static hooks take an AppLovin rewarded listener and ad but never use them, so calling
 * either has no effect.
 */
package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

// Deprecated no-op rewarded ad callbacks.
public final class RewardedAdCallbacks
{
    @Deprecated
    public static void onRewardedAdShown(final MaxRewardedAdListener listener, final MaxAd ad) { }

    @Deprecated
    public static void onRewardedAdHidden(final MaxRewardedAdListener listener, final MaxAd ad) { }
}
