package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * One banner or medrec ad of a network: its view, the ad unit it shows and the listener that hears
 * how its load went.
 */
public interface AdView {

    interface AdViewListener {
        void onAdLoaded(Object ad);

        void onAdLoadFailed(Object error);

        void onAdClosed(Object ad);

        void onAdDisplayed(Object ad);
    }

    void init(String adUnitId, Activity activity);

    String getAdUnitId();

    View getView();

    void setListener(AdViewListener listener);

    void setEnabled(boolean enabled);

    void load();
}
