/*
 * Static helpers that take a banner listener and view for load, failure, click, impression and
 * expiry events; every body is empty, so a call never reaches the listener.
 */
package unnamed;

import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

public final class BannerListeners {

    public static void notifyLoaded(BannerView.EventListener listener, BannerView bannerView) {
    }


    public static void notifyFailed(BannerView.EventListener listener, BannerView bannerView, BannerError bannerError) {
    }


    public static void notifyClicked(BannerView.EventListener listener, BannerView bannerView) {
    }


    public static void notifyImpression(BannerView.EventListener listener, BannerView bannerView) {
    }


    public static void notifyExpired(BannerView.EventListener listener, BannerView bannerView) {
    }

}
