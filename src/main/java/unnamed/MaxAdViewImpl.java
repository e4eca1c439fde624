/*
 * Stand-in for the AppLovin MAX banner and medrec view, an ad service that is not rebuilt here: the
 * view is an empty frame, and each load reports that no ad was filled, as the network does when it
 * has none.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class MaxAdViewImpl implements AdView {
    public String adUnitId;
    public View view;
    public AdViewListener listener;

    @Override
    public void init(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.view = new FrameLayout(activity);
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    @Override
    public void load() {
        // The listener hears the outcome on the main thread, as the network's callbacks come.
        Handlers.main().post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(null);
            }
        });
    }
}
