/*
 * Connects the AdsView contract to an ad SDK. load() records the caller's activity and asks
 * initSdk to start initialization; ShowAfterInitCallback then sends the request to the medrec,
 * banner or fullscreen loader. Medrec and banner views are created hidden and published through
 * two view streams. MaxAdListener makes a view visible once its ad is displayed, and show() hides
 * it again. Shared flags tie the calls together: sdkInitStarted limits initialization to one
 * request, and medRecShown/bannerShown mark a first successful load so a repeat request can reuse
 * the existing view.
 */
package unnamed

import android.app.Activity
import android.graphics.Point
import android.view.View
import android.widget.FrameLayout
import com.brirotix.ads.activity.AdsActivity

class AppLovinMaxNetworkProvider : AdsView {

    companion object {
        private const val TAG = "AppLovinMaxNetworkProvider"
        /**
         * Medrec size in dp. getScreenSize returns it, and createMedRecView converts it to pixels.
         */
        private val medRecSize = Point(300, 250)
    }

    private val sdkManager = AppLovinMaxIntegration()

    private var interstitialAd: InterstitialAd? = null
    private var medRecAd: AdView? = null
    private var bannerAd: AdView? = null

    /**
     * Each newly created view is pushed in with onNext; getNativeView and getBannerView expose
     * these streams.
     */
    private val medRecViewSubject = nk0.l0<View>()
    private val bannerViewSubject = nk0.l0<View>()

    /**
     * Set on the first load success and cleared on load failure. While true, later load successes
     * for that size are ignored, and a request with the same activity and unit id reuses the view.
     */
    private var medRecShown = false
    private var bannerShown = false

    /**
     * Set by whichever of initSdk or destroy runs first. After that, initialize is never requested
     * again.
     */
    private var sdkInitStarted = false

    private val adSizeHelper = AdSizeHelper()

    /**
     * Overwritten on every load before the null check, so it can become null. The reuse checks
     * compare against it.
     */
    private var currentActivity: AdsActivity? = null

    override fun isEnabled(): Boolean = sdkManager.isEnabled

    override fun getScreenSize(): Point = medRecSize

    override fun getNativeView(): nk0<View> = medRecViewSubject

    override fun getBannerView(): nk0<View> = bannerViewSubject

    /**
     * Consent is only forwarded once initialization has started; an earlier call is dropped, not
     * stored.
     */
    override fun setEnabled(enable: Boolean) {
        if (sdkInitStarted) {
            sdkManager.setUserConsent(enable)
        }
    }

    /**
     * A null activity fails at once through onAdFailed. Otherwise the loader runs from
     * ShowAfterInitCallback, either after the posted initialize or, once init has started,
     * synchronously inside initSdk.
     */
    override fun load(adType: AdSize, adUnitId: String, callback: AdsView.AdsListener) {
        currentActivity = callback.getActivity()

        val activity = callback.getActivity()
        if (activity == null) {
            callback.onAdFailed(adType)
            Logger5.error(TAG, "ads: AppLovin: failed request fullscreen - activity is null")
            return
        }
        initSdk(activity, ShowAfterInitCallback(adUnitId, adType, activity, callback))
    }

    // Hides a banner or medrec; fullscreen ads are left alone
    override fun show(adType: AdSize, activity: AdsActivity?) {
        when (adType) {
            AdSize.FULLSCREEN -> {
            }
            AdSize.MEDREC, AdSize.BANNER -> closeAd(activity, adType)
        }
    }

    // Starts the SDK initialization once, only logging its result
    override fun destroy(activity: AdsActivity) {
        if (!sdkInitStarted) {
            sdkInitStarted = true

            // The flag is set before posting, so a second call made before initialize runs still
            // skips it.
            Handlers.main().post {
                sdkManager.initialize(activity, SdkInitLogCallback())
            }
        }
    }

    private fun loadMedRec(
        adUnitId: String,
        activity: AdsActivity,
        listener: AdsView.AdsListener
    ): Boolean {
        // Reuse needs the same activity as the latest load, an earlier successful load and an
        // identical non-null unit id. It then re-shows the old view and reports onAdEvent without
        // a new network request.
        if (activity == currentActivity && medRecShown && medRecAd?.adUnitId != null && medRecAd?.adUnitId == adUnitId) {
            setAdVisibility(activity, AdSize.MEDREC, true)
            listener.onAdEvent(AdSize.MEDREC)
            return true
        } else {
            // A new view replaces medRecAd. medRecShown is left as it is, so if it is still true,
            // this load's onAdLoaded returns before onAdEvent.
            createMedRecView(adUnitId, activity)
            return attachListenerAndLoad(medRecAd, listener, AdSize.MEDREC)
        }
    }

    private fun loadBanner(
        adUnitId: String,
        activity: AdsActivity,
        listener: AdsView.AdsListener
    ): Boolean {
        if (activity == currentActivity && bannerShown && bannerAd?.adUnitId != null && bannerAd?.adUnitId == adUnitId) {
            setAdVisibility(activity, AdSize.BANNER, true)
            listener.onAdEvent(AdSize.BANNER)
            return true
        } else {
            createBannerView(adUnitId, activity)
            return attachListenerAndLoad(bannerAd, listener, AdSize.BANNER)
        }
    }

    private fun loadInterstitial(
        adUnitId: String,
        activity: AdsActivity,
        listener: AdsView.AdsListener
    ): Boolean {
        // Each call builds a new interstitial, replacing any previous one held in the field.
        interstitialAd = MaxInterstitialAdImpl()
        interstitialAd?.init(adUnitId, activity)

        // A loaded interstitial is shown immediately. Display is reported through onAdEvent, close
        // through onAdFailed and error through onAdClicked with the SDK's message. Close and error
        // also clear the field.
        interstitialAd?.setListener(object : InterstitialAd.InterstitialAdListener {
            override fun onAdLoaded() {
                interstitialAd?.showAd()
            }

            override fun onAdDisplayed() {
                listener.onAdEvent(AdSize.FULLSCREEN)
            }

            override fun onAdClosed() {
                interstitialAd = null
                listener.onAdFailed(AdSize.FULLSCREEN)
            }

            override fun onError(error: String) {
                interstitialAd = null
                sdkManager.logError(error)
                listener.onAdClicked(AdSize.FULLSCREEN, sdkManager.errorMessage(error))
            }
        })
        interstitialAd?.load()

        // Always true here; any failure arrives later through the listener.
        return true
    }

    private fun createMedRecView(adUnitId: String, activity: Activity) {
        medRecAd = MaxAdViewImpl()
        medRecAd?.init(adUnitId, activity)

        // medRecSize.x is 300 dp and the height literal 250 matches medRecSize.y; dpToPx scales
        // both to the screen density.
        val width = adSizeHelper.dpToPx(activity, medRecSize.x)
        val height = adSizeHelper.dpToPx(activity, 250)
        medRecAd?.view?.layoutParams =
            FrameLayout.LayoutParams(width, height)
        // The view starts invisible but is published at once, so the host can attach it before
        // onAdDisplayed reveals it.
        medRecAd?.view?.visibility = View.INVISIBLE

        medRecViewSubject.onNext(medRecAd?.view!!)
    }

    private fun createBannerView(adUnitId: String, activity: Activity) {
        bannerAd = MaxAdViewImpl()
        bannerAd?.init(adUnitId, activity)

        // 90 dp tall on tablets and 50 dp otherwise, always full parent width.
        val layoutHeight = if (adSizeHelper.isTablet(activity)) 90 else 50
        bannerAd?.view?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, adSizeHelper.dpToPx(activity, layoutHeight)
        )
        bannerAd?.view?.visibility = View.INVISIBLE

        bannerViewSubject.onNext(bannerAd?.view!!)
    }

    private fun attachListenerAndLoad(
        maxAdView: AdView?,
        listener: AdsView.AdsListener,
        adSize: AdSize
    ): Boolean {
        // Returning false makes ShowAfterInitCallback report onAdFailed.
        if (maxAdView == null) {
            Logger5.error(TAG, "ads: AppLovin: failed request MaxAdView - MaxAdView is null")
            return false
        } else {
            // Each load gets a new MaxAdListener bound to this request's listener and size.
            maxAdView.setListener(MaxAdListener(adSize, listener))
            maxAdView.load()
            return true
        }
    }

    /**
     * FULLSCREEN maps to no view here, so the call does nothing for it.
     */
    private fun setAdEnabled(adSize: AdSize, enabled: Boolean) {
        var ad: AdView? = null
        if (adSize == AdSize.BANNER) {
            ad = bannerAd
        } else if (adSize == AdSize.MEDREC) {
            ad = medRecAd
        }

        if (ad != null) {
            ad.setEnabled(enabled)
        }
    }

    private fun initSdk(activity: Activity, callback: SdkInitCallback) {
        // The first call posts initialize with the given callback. Every later call, even before
        // that initialize finishes, gets onSdkInitialized(false) at once and loads without
        // waiting.
        if (!sdkInitStarted) {
            sdkInitStarted = true

            Handlers.main().post {
                sdkManager.initialize(activity, callback)
            }
        } else {
            callback.onSdkInitialized(false)
        }
    }

    private fun closeAd(activity: AdsActivity?, adSize: AdSize) {
        Logger5.info(TAG, "Ad close: %s", adSize.toString())
        setAdVisibility(activity, adSize, false)
    }

    private fun setAdVisibility(activity: AdsActivity?, adSize: AdSize, visible: Boolean) {
        when (adSize) {
            AdSize.MEDREC -> {
                // Nothing to do when the existing view already has the requested visibility
                if (medRecAd?.view != null && medRecAd?.view?.visibility == View.VISIBLE == visible) return
                medRecAd?.view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
                setAdEnabled(adSize, visible)
                activity?.notifyAdType(adSize)
            }
            AdSize.BANNER -> {
                // Same steps as the medrec branch, applied to the banner.
                if (bannerAd?.view != null && bannerAd?.view?.visibility == View.VISIBLE == visible) return
                bannerAd?.view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
                setAdEnabled(adSize, visible)
                activity?.notifyAdType(adSize)
            }
            AdSize.FULLSCREEN -> {
            }
        }
    }

    override fun onActivityCreated(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onBackPressed(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityRestarted(activity: Activity) {

    }

    /**
     * Used by destroy's initialization path; a false result is ignored.
     */
    class SdkInitLogCallback : SdkInitCallback {
        override fun onSdkInitialized(wasInitialized: Boolean) {
            if (wasInitialized) {
                Logger5.info(TAG, "AppLovin initialized")
            }
        }
    }

    inner class MaxAdListener(private val adSize: AdSize, private val listener: AdsView.AdsListener) :
        AdView.AdViewListener {
        override fun onAdLoaded(obj: Any?) {
            Logger5.info(TAG, "Ad loaded: %s", adSize.toString())
            sdkManager.logAdWaterfall(obj)

            // The flag checks and updates run on the main handler. Only the first success for a
            // size reaches onAdEvent until a load failure clears its flag.
            Handlers.main().post {
                if (adSize == AdSize.MEDREC) {
                    if (medRecShown) return@post
                    medRecShown = true
                } else if (adSize == AdSize.BANNER) {
                    if (bannerShown) return@post
                    bannerShown = true
                }

                // The flag is already set here, so a null activity still leaves it true.
                if (listener.getActivity() == null) {
                    listener.onAdFailed(adSize)
                    Logger5.error(TAG, "ads: AppLovin: show failed - activity is null")
                    return@post
                }

                listener.onAdEvent(adSize)
            }
        }

        /**
         * Hides the view and reports the error through onAdClicked, then clears the flag so a
         * later success can report again.
         */
        override fun onAdLoadFailed(error: Any?) {
            Logger5.warn(TAG, "Ad error: %s", adSize.toString())
            sdkManager.logError(error)
            closeAd(listener.getActivity(), adSize)

            listener.onAdClicked(adSize, sdkManager.errorMessage(error))

            if (adSize == AdSize.MEDREC) {
                medRecShown = false
            } else if (adSize == AdSize.BANNER) {
                bannerShown = false
            }
        }

        override fun onAdClosed(obj: Any?) {
            Logger5.info(TAG, "Ad closed: %s", adSize.toString())
            sdkManager.logAdWaterfall(obj)
            // A close is reported through onAdFailed, as the interstitial does.
            listener.onAdFailed(adSize)
        }

        override fun onAdDisplayed(obj: Any?) {
            Logger5.info(TAG, "Ad displayed: %s", adSize.toString())
            sdkManager.logAdWaterfall(obj)

            val activity = listener.getActivity()
            // Medrec and banner views only become visible here; setAdVisibility also enables the
            // ad and notifies the activity.
            setAdVisibility(activity, adSize, true)
        }
    }

    inner class ShowAfterInitCallback(
        private val adUnitId: String,
        private val adType: AdSize,
        private val activity: AdsActivity,
        private val listener: AdsView.AdsListener
    ) : SdkInitCallback {
        /**
         * wasInitialized is false when initialization had already started. The loader runs either
         * way.
         */
        override fun onSdkInitialized(wasInitialized: Boolean) {
            if (wasInitialized) {
                Logger5.info(TAG, "AppLovin initialized, adUnitId: %s", adUnitId)
            }

            val result = when (adType) {
                AdSize.MEDREC -> loadMedRec(adUnitId, activity, listener)
                AdSize.BANNER -> loadBanner(adUnitId, activity, listener)
                AdSize.FULLSCREEN -> loadInterstitial(adUnitId, activity, listener)
            }

            // Only attachListenerAndLoad can return false; that case is reported as onAdFailed.
            if (!result) {
                listener.onAdFailed(adType)
            }
        }
    }
}
