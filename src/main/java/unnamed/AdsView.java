/*
 * Contract for an ad provider that loads, shows and destroys ads of a given AdSize and reports
 * clicks, events and failures back through AdsListener. It also follows the activity lifecycle as
 * an ActivityLifecycleObserver.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;

import com.brirotix.ads.activity.AdsActivity;

public interface AdsView extends ActivityLifecycleObserver {

    interface AdsListener {
        AdsActivity getActivity();

        void onAdClicked(AdSize adSize, String str);

        void onAdEvent(AdSize adSize, String... str);

        void onAdFailed(AdSize adSize, String... str);
    }

    void destroy(AdsActivity activity);

    nk0<View> getBannerView();

    nk0<View> getNativeView();

    Point getScreenSize();

    boolean isEnabled();

    void load(AdSize adSize, String str, AdsListener adsListener);

    void setEnabled(boolean z);

    void show(AdSize adSize, AdsActivity activity);
}
