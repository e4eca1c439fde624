/*
 * A dialog fragment that shows a consent form in a WebView and sends the entries the user submits.
 * The companion's launchFrom decides whether to show it, in order: activity state, the session's
 * disable flag, the platform override, the stored consent flags, then network. If the consent
 * setting is not ready yet, launchFrom enqueues a check action and registers a
 * ConsentCheckSubscriber; that subscriber calls launchFrom again when the result event arrives.
 * The sInProgress flag blocks a second dialog. It is set after show and cleared in onDismiss.
 */
package unnamed

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.brirotix.app.App
import com.brirotix.app.AppActivity
import com.brirotix.orbic.R
import com.brirotix.sync.ActionHelper
import com.brirotix.ui.components.TextView
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnalyticsConsentDialog : AnimatedDialogFragment() {
    private lateinit var webView: WebView
    private lateinit var submitButton: TextView
    private lateinit var progressView: View
    private lateinit var backView: View
    private lateinit var contentView: View

    /**
     * backView and contentView are assigned in onViewCreated, so calling either getter before then
     * throws on the unset lateinit.
     */
    override fun getOverlayView(): View {
        return backView
    }

    override fun getDialogView(): View {
        return contentView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.analytics_consent_dialog, container, false)
    }

    /**
     * dismiss leads to onDismiss, which clears sInProgress, so a later launchFrom can show the
     * dialog again.
     */
    private fun sendConsent(consentMap: HashMap<String, String>) {
        ConsentRequest().setEntries(consentMap).setEnabled(true).send(context)
        dismiss()
    }

    private fun submitForm() {
        if (!isActive) {
            return
        }
        // sendConsent runs inside the callback given to ConsentForm.readEntries, and it receives
        // the map that callback collects.
        ConsentForm.readEntries(webView) { params -> sendConsent(params) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the guard so a later launchFrom can show the dialog again, including after a load
        // error dismissed it.
        sInProgress.set(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backView = view.findViewById(R.id.dialog_back_view)
        contentView = view.findViewById(R.id.dialog_content)

        progressView = view.findViewById(R.id.progress)
        submitButton = view.findViewById(R.id.submit_button)
        submitButton.setOnClickListener { submitForm() }
        webView = view.findViewById(R.id.web_view)
        // ConsentForm.load and readEntries both go through this WebView, so it is set up before
        // load runs at the end of this method.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // In debuggable builds this is the only place the submit button gets enabled, so those
            // builds cannot submit until the page has finished loading.
            override fun onPageFinished(view: WebView, url: String) {
                submitButton.isEnabled = true
                submitButton.alpha = 1.0f
                progressView.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                Analytics.reportError()
                Logger.warn(TAG, "Error loading GDPR form")
                // errorCode and description on WebResourceError need API 23 (M), hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error != null) {
                    Logger.warn(TAG, "code: %d, description: %s", error.errorCode, error.description)
                }
                dismiss()
            }
        }
        // In non-debuggable builds the button is enabled at once, without waiting for the page.
        if (!App.isDebuggable()) {
            submitButton.isEnabled = true
            submitButton.alpha = 1.0f
        }
        // Within this class the dialog closes only through submit or a load error, because back
        // presses and outside touches no longer cancel it.
        isCancelable = false
        ConsentForm.load(webView)
    }

    class ConsentEvent

    companion object {
        private const val TAG = "AnalyticsConsentDialogFragment"

        /**
         * This is the same AtomicBoolean as PopupTracker.consentShown, so code reading that flag
         * sees when this dialog is up.
         */
        private val sInProgress: AtomicBoolean = PopupTracker.consentShown

        /** Activities that already have a subscriber and lifecycle observer waiting for the check. */
        private val sWatchedActivities: MutableSet<AppActivity> = Collections.newSetFromMap(WeakHashMap())

        /**
         * The result comes back later as an event handled by ConsentCheckSubscriber.
         */
        private fun checkAnalyticsConsent(activity: AppActivity) {
            ActionHelper.enqueueAction(activity, "ACTION_CHECK_ANALYTICS_CONSENT_ENABLED")
        }

        private fun showDialogWhenResumed(activity: AppActivity) {
            // add returns false if the activity is already watched, so each activity gets at most
            // one subscriber and one observer. The weak keys let finished activities drop out of
            // the set.
            if (!sWatchedActivities.add(activity)) {
                return
            }
            val subscriber = ConsentCheckSubscriber(activity)
            // If the activity has already started, onStart has passed, so the subscriber registers
            // now. The observer's isRegistered check then prevents a second registration.
            if (activity.isStarted) {
                EventDispatcher.getDefault().register(subscriber)
            }
            activity.onChanged(EventBusLifecycleObserver(subscriber))
        }

        @JvmStatic
        fun launchFrom(activity: AppActivity) {
            if (sInProgress.get()) {
                return
            }
            activity.lifecycleScope.launch {
                // Showing a fragment after the state is saved would throw, so the method returns
                // early instead.
                if (!activity.isFragmentStateNotSaved || activity.isFinishing) {
                    return@launch
                }
                val prefs = LoginSession.getInstance(activity)
                if (prefs.isConsentDialogDisabled()) {
                    return@launch
                }
                val shouldOpen: Boolean
                val isEnabled: Boolean
                // With the override set, flags 1 and 2 are stored as enabled and not-to-show, and
                // the dialog never opens.
                if (!PlatformSettings.create().isConsentOverridden()) {
                    // setting not available yet: request it and retry once the check event arrives
                    if (!ConsentPreferences.awaitSettingUpdated()) {
                        Logger.debug("coroutines", "outside coroutine")
                        checkAnalyticsConsent(activity)
                        showDialogWhenResumed(activity)
                        return@launch
                    }
                    isEnabled = ConsentPreferences.isAnalyticsEnabled()
                    // This is checked again after the suspension, because another launchFrom may
                    // have shown the dialog in the meantime.
                    if (sInProgress.get()) {
                        return@launch
                    }
                    shouldOpen = ConsentPreferences.shouldShowConsent()
                } else {
                    isEnabled = true
                    shouldOpen = false
                    ConsentPreferences.setFlag(1, isEnabled)
                    ConsentPreferences.setFlag(2, shouldOpen)
                    return@launch
                }
                // For example, with shouldOpen true, isEnabled false and no network, nothing
                // happens and sInProgress stays false, so a later call can try again.
                if (shouldOpen && !isEnabled && Utilities.isNetworkConnected()) {
                    try {
                        val supportFragmentManager = activity.supportFragmentManager
                        // If a fragment with TAG already exists, no new one is shown, but the flag
                        // is still set.
                        if (supportFragmentManager.findFragmentByTag(TAG) == null) {
                            AnalyticsConsentDialog().show(supportFragmentManager, TAG)
                        }
                        sInProgress.set(true)
                    } catch (ex: IllegalStateException) {
                        Logger.debug(TAG, "IllegalStateException caused by showing dialog.")
                    }
                }
            }
        }

        /**
         * It holds a strong reference to the activity for as long as it is registered.
         */
        class ConsentCheckSubscriber(private val activity: AppActivity) {

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onAnalyticsConsentEnabledChecked(event: AnalyticsConsentEvents.ConsentEvent) {
                launchFrom(activity)
            }
        }

        class EventBusLifecycleObserver(private val subscriber: Any) : LifecycleListener {

            override fun onStart() {
                if (!EventDispatcher.getDefault().isRegistered(subscriber)) {
                    EventDispatcher.getDefault().register(subscriber)
                }
            }

            /**
             * Unregistering here means events are delivered only while the activity is started.
             */
            override fun onStop() {
                EventDispatcher.getDefault().unregister(subscriber)
            }
        }
    }
}
