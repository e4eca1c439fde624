/*
 * A timeline fragment that places ad views handed over by an AdsActivity: a medrec view given to a
 * lazily built MedrecAdHolder, and a banner view inserted into the banner_layout container. Every
 * ad path checks isBannerEnabled, which returns false here, so ads appear only when a subclass
 * overrides it. The lifecycle sets the order: onCreate fetches adsManager, onViewCreated finds the
 * layout, onActivityCreated registers as the activity's client, and onDestroy detaches. The banner
 * view can arrive before or after the layout exists, so both onBannerViewChanged and onViewCreated
 * can insert it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.ads.activity.AdsActivity;
import com.brirotix.orbic.R;

public abstract class AdsFragment extends TimelineFragment implements AdsActivity.AdsClient {
    /**
     * Set from the host activity even when banners are disabled; onDestroy relies on it to detach.
     */
    public AdsActivity adsActivity;
    public AdsController adsManager;
    public View topBannerView;
    public View bannerView;
    public ViewGroup bannerLayout;
    /**
     * Built on first use by getBannerController and then reused.
     */
    public MedrecAdHolder bannerController;

    @Override
    public void onSelectionModeChanged(boolean enabled) {
        super.onSelectionModeChanged(enabled);
        // Selection mode changes both ads: canShowAd returns false while it is on, and
        // onBannerRequested hides the layout.
        onMedrecRequested();
        onBannerRequested();
    }

    @Override
    public void onMedrecViewChanged(View adView) {
        // Kept even when no holder exists yet, so getBannerController can apply it later.
        topBannerView = adView;
        if (bannerController != null) {
            bannerController.setView(adView);
        }
        if (adView != null) {
            onMedrecRequested();
        }
    }

    @Override
    public void onBannerViewChanged(View adView) {
        bannerView = adView;
        // Adding a view that already has a parent throws in Android. If the layout is not built
        // yet, the view waits in bannerView until onViewCreated.
        if (bannerLayout != null && adView != null && adView.getParent() == null) {
            bannerLayout.addView(bannerView, 0);
            onBannerRequested();
        }
    }

    public boolean isBannerEnabled() {
        return false;
    }

    public MedrecAdHolder getBannerController() {
        if (bannerController == null) {
            // Needs adsManager from onCreate. The callback makes the holder request a new medrec
            // through requestMedRec.
            bannerController = new MedrecAdHolder(requireContext(), adsManager.getTouchPoint(), () -> requestMedRec());
            bannerController.setView(topBannerView);
        }
        return bannerController;
    }

    public final void requestMedRec() {
        if (adsManager != null) {
            adsManager.onAdLoaded(AdSize.MEDREC);
        }
    }

    @Override
    public void onMedrecRequested() {
        if (isBannerEnabled()) {
            invalidateData();
        }
    }

    @Override
    public void onBannerRequested() {
        if (bannerLayout == null || !isBannerEnabled() || bannerView == null) {
            return;
        }
        // In selection mode the layout is hidden; otherwise it copies the banner view's
        // visibility, so a GONE banner gives a GONE layout.
        if (isSelectionEnabled()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(bannerView.getVisibility());
        }
    }

    private void onBannerCloseClicked(View view) {
        if (adsManager != null) {
            adsManager.onAdLoaded(AdSize.BANNER);
        }
    }

    public AdsController getAdsManager() {
        return adsManager;
    }

    public boolean canShowAd(AdSize size) {
        // Example: selection off, banners enabled and canShow true. BANNER then returns true,
        // while MEDREC also needs hasPermission for the current view mode.
        if (isSelectionEnabled() || !isBannerEnabled()) {
            return false;
        }
        if (adsManager == null || !adsManager.canShow(size)) {
            return false;
        }
        return size != AdSize.MEDREC || adsManager.hasPermission(getViewMode());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if the host is not an AdsActivity. Registration
        // depends on the same check as the detach in onDestroy.
        adsActivity = (AdsActivity) getActivity();
        if (adsActivity != null && isBannerEnabled()) {
            adsActivity.setAdsClient(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getBannerController, which dereferences adsManager without a null check.
        adsManager = Analytics.getInstance(requireContext()).adsController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adsActivity != null && isBannerEnabled()) {
            adsActivity.detachClient(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the banner layout's visibility each time the fragment resumes.
        onBannerRequested();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerLayout = (ViewGroup) ViewFinder.find(view, R.id.banner_layout);
        if (bannerLayout != null) {
            View closeView = ViewFinder.find(bannerLayout, R.id.banner_close_button);
            if (closeView != null) {
                closeView.setOnClickListener(v -> onBannerCloseClicked(v));
            }
        }
        // the banner view may have arrived before the layout was created
        if (bannerLayout != null && bannerView != null && bannerView.getParent() == null) {
            bannerLayout.addView(bannerView, 0);
            // Here visibility follows canShow(BANNER), not the banner view's own visibility.
            bannerLayout.setVisibility(adsManager != null && adsManager.canShow(AdSize.BANNER) ? View.VISIBLE : View.GONE);
        }
    }
}
