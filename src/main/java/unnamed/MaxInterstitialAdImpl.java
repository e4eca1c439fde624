/*
 * Stand-in for the AppLovin MAX interstitial, an ad service that is not rebuilt here: each load
 * reports that no ad was filled, so nothing is ever shown.
 */
package unnamed;

import android.app.Activity;

public class MaxInterstitialAdImpl implements InterstitialAd {
    public String adUnitId;
    public InterstitialAdListener listener;

    @Override
    public void init(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        Handlers.main().post(() -> {
            if (listener != null) {
                listener.onError("No fill for ad unit " + adUnitId);
            }
        });
    }

    @Override
    public void showAd() {
        // Only a loaded ad is shown, and no load succeeds here.
    }
}
