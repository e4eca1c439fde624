package unnamed;

import android.app.Activity;

/**
 * One full-screen ad of a network, loaded for an ad unit and shown once it has loaded.
 */
public interface InterstitialAd {

    interface InterstitialAdListener {
        void onAdLoaded();

        void onAdDisplayed();

        void onAdClosed();

        void onError(String error);
    }

    void init(String adUnitId, Activity activity);

    void setListener(InterstitialAdListener listener);

    void load();

    void showAd();
}
