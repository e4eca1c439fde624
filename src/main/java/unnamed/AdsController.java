/*
 * Contract between an ad screen and the object that drives it. It supplies the touch position,
 * lifecycle trackers, banner and medrec view streams and the orientation. It answers click, size,
 * readiness and permission checks, and it receives load, close, mute, toast and event reports;
 * attach and detach bind it to an AdsActivity.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;

import com.brirotix.ads.activity.AdsActivity;

public interface AdsController {
    Point getTouchPoint();

    ActivityLifecycleObserver[] getTrackers();

    ValueStream<View> getBannerView();

    ValueStream<View> getMedrecView();

    int getOrientation();

    boolean handleClick(FeatureFlags flags, String value);

    boolean canShow(AdSize size);

    boolean isReady();

    boolean hasPermission(int permission);

    void onAdLoaded(AdSize size);

    void release();

    void setCloseable(boolean closeable);

    void showToast(String message);

    void reportEvent(String event, long value);

    void setVideoMuted(boolean muted);

    void attach(AdsActivity activity);

    void detach(AdsActivity activity);
}
