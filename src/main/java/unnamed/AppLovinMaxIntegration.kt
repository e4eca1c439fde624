/*
 * Sets up the AppLovin MAX SDK and logs its errors and waterfall details. initialize runs on a
 * background coroutine: it applies the age-restriction and consent privacy flags, configures the
 * SDK instance (admob mediation provider, muted, verbose logging when App.isStandalone() is true),
 * then starts initialization, whose completion reaches the caller through notifyInitialized.
 * logError and logAdWaterfall take untyped values, drop anything that is not the matching MAX
 * type, and share logWaterfall for output. setUserConsent updates consent after setup.
 */
package unnamed

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.brirotix.app.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppLovinMaxIntegration {

    /**
     * Backs initialize; work runs on Dispatchers.Default, off the caller's thread, and because
     * this is a plain Job, a failing child cancels the whole scope.
     */
    val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Default)

    val isEnabled: Boolean
        get() = true

    /**
     * Gives the MAX error's message, or an empty string for null or any other type.
     */
    fun errorMessage(error: Any?): String {
        return if (error is MaxError) error.message else ""
    }

    fun initialize(activity: Activity, callback: SdkInitCallback) {
        scope.launch {
            // Apply privacy settings before SDK init
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, activity)

            // Consent counts as given if either source reports it; only when both are false does
            // the SDK receive false.
            val personalizedAdsAccepted =
                AdsConsentState.hasConsent() || PersonalizedAdsState.isPersonalizedAdsAccepted()
            AppLovinPrivacySettings.setHasUserConsent(
                personalizedAdsAccepted,
                AppContextHolder.require(),
            )

            // Settings go onto the instance before initializeSdk is called in the same coroutine,
            // so they are in place when initialization starts.
            val sdk = AppLovinSdk.getInstance(activity)
            sdk.mediationProvider = "admob"
            sdk.settings.setVerboseLogging(App.isStandalone())
            sdk.settings.isMuted = true

            // Whatever the configuration holds, notifyInitialized passes true to the callback.
            AppLovinSdk.initializeSdk(activity) { configuration: AppLovinSdkConfiguration ->
                AppLovinMaxIntegration.notifyInitialized(callback, configuration)
            }
        }
    }

    fun logError(error: Any?) {
        // Null or non-MAX errors are ignored; for a MAX error the code and message go to error
        // logging, and the waterfall, if present, to verbose ads logging.
        val maxError = error as? MaxError ?: return
        Logger.e(TAG, "code: %s", maxError.code.toString())
        Logger.e(TAG, "message: %s", maxError.message)
        val waterfall = maxError.waterfall
        if (waterfall != null) {
            logWaterfall(waterfall)
        } else {
            Logger.adsv(TAG, "waterfall is null")
        }
    }

    fun logAdWaterfall(ad: Any?) {
        val maxAd = ad as? MaxAd ?: return
        val waterfall = maxAd.waterfall
        logWaterfall(waterfall)
    }

    fun setUserConsent(userConsent: Boolean) {
        AppLovinPrivacySettings.setHasUserConsent(userConsent, AppContextHolder.require())
    }

    /**
     * Prints a tree: name, test name and latency, then the loaded ad's details if one loaded, then
     * each network response by zero-based index with its error if any; nullable strings print as
     * the literal null.
     */
    fun logWaterfall(wf: MaxAdWaterfallInfo) {
        Logger.adsv(TAG, "|-- wf name: %s", wf.name ?: "null")
        Logger.adsv(TAG, "|-- wf testName: %s", wf.testName ?: "null")
        Logger.adsv(TAG, "|-- wf latency: %s", wf.latencyMillis.toString())
        wf.loadedAd?.let { loadedAd ->
            Logger.adsv(TAG, "|-- wf loaded ad:")
            Logger.adsv(TAG, "  |-- ad format: %s", loadedAd.format.toString())
            Logger.adsv(TAG, "  |-- ad size (w x h): %d x %d", loadedAd.size.width, loadedAd.size.height)
            Logger.adsv(TAG, "  |-- ad network name: %s", loadedAd.networkName)
            Logger.adsv(TAG, "  |-- ad placement: %s", loadedAd.placement ?: "null")
            Logger.adsv(TAG, "  |-- ad network placement: %s", loadedAd.networkPlacement)
            Logger.adsv(TAG, "  |-- ad creative Id: %s", loadedAd.creativeId ?: "null")
            Logger.adsv(TAG, "  |-- ad review creative Id: %s", loadedAd.adReviewCreativeId ?: "null")
            Logger.adsv(TAG, "  |-- ad revenue: %s", loadedAd.revenue.toString())
            Logger.adsv(TAG, "  |-- ad revenue precision: %s", loadedAd.revenuePrecision)
        }
        wf.networkResponses?.forEachIndexed { index, response ->
            Logger.adsv(TAG, "  |-- response %d", index)
            Logger.adsv(TAG, "     |-- load state: %s", response.adLoadState.toString())
            Logger.adsv(TAG, "     |-- latency: %s", response.latencyMillis.toString())
            Logger.adsv(TAG, "     |-- mediatedNetwork: %s", response.mediatedNetwork.name ?: "null")
            response.error?.let { respError ->
                Logger.adsv(TAG, "     |-- error code: %s", respError.code.toString())
                Logger.adsv(TAG, "     |-- error message: %s", respError.message)
            }
        }
    }

    companion object {
        private const val TAG = "AppLovinMaxIntegrationImpl"

        private fun notifyInitialized(
            callback: SdkInitCallback,
            configuration: AppLovinSdkConfiguration,
        ) {
            callback.onSdkInitialized(true)
        }
    }
}
