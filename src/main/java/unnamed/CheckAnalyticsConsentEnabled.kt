/*
 * Runs a chain of consent checks as a sync action, where each stage starts from the success
 * callback of the one before it. run launches the enabled check in the app scope and returns Ok
 * without waiting for it. The enabled result decides whether the per-user dialog check runs or a
 * ConsentEvent is posted at once. The dialog check fetches the stored consent only when no dialog
 * is to be shown. Stages write ConsentState flags as they go: 1 and 2 for the enabled check, 4 for
 * the dialog check and 8 for stored consent.
 */
package unnamed

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class CheckAnalyticsConsentEnabled : ChallengeAction {
    private val analytics: UserConsentService = ServiceLocator.getInstance().analytics()
    override fun run(syncState: TaskContext): SyncResult? {
        // Without an initialized endpoint, no check is started and null is returned instead of
        // SyncResult.Ok.
        if (!ServiceLocator.endpoint().isInitialized()) {
            Logger5.warn(TAG, "Endpoint is not initialized!")
            return null
        }
        checkConsentApiEnabled(syncState)
        return SyncResult.Ok
    }

    private fun checkConsentApiEnabled(syncState: TaskContext) {
        AppScope.instance
            .scope().launch {
                // runBlocking makes the flag 1 update finish before the request is issued, and the
                // error path later resets the same flag to false.
                runBlocking {
                    ConsentState.update(1, true)
                }
                val action: CheckAnalyticsConsentEnabled = this@CheckAnalyticsConsentEnabled
                // The onErrorComplete predicate returns true, so every error becomes completion
                // after logging, and subscribe() with no error handler never receives one.
                analytics.fetchActiveConsent(false)
                    .doOnSuccess { response -> ConsentApiCheck.handleConsentEnabled(syncState, action, ConsentApiCheck.parseEnabledResponse(response)) }
                    .ignoreElement()
                    .onErrorComplete { e: Throwable -> ConsentApiCheck.onConsentCheckError(e) }
                    .subscribe()
            }
    }

    /**
     * This is the second stage, reached only from ConsentApiCheck.handleConsentEnabled for users
     * who did not skip login.
     */
    private fun checkShowDialogForUser(syncState: TaskContext) {
        AppScope.instance
            .scope().launch {
                val action: CheckAnalyticsConsentEnabled = this@CheckAnalyticsConsentEnabled
                analytics
                    .fetchActiveConsent(true)
                    .map(DialogConsentCheck::parseEnabledResponse)
                    .doOnSuccess { config: ConsentConfig ->
                        DialogConsentCheck.handleDialogShown(
                            action,
                            syncState,
                            config
                        )
                    }
                    .ignoreElement()
                    .onErrorComplete { e: Throwable ->
                        DialogConsentCheck.onDialogCheckError(
                            e
                        )
                    }
                    .subscribe()
            }
    }

    /**
     * This is the last stage, and it can also be called directly. Unlike the other stages it is
     * not launched in AppScope, so the chain is subscribed from the caller's thread.
     */
    fun retrieveAnalyticsConsentState(syncState: TaskContext) {
        // The !! throws NullPointerException if getInstance returns null for this context, before
        // any request is made.
        val provider: Analytics = Analytics.getInstance(syncState.context)!!
        val adsController: AdsController = provider.adsController()
        analytics.fetchConsent()
            .map(::parseConsentResponse)
            .doOnSuccess { response: AnalyticsConsentResponse ->
                handleConsentResponse(
                    adsController = adsController,
                    syncState = syncState,
                    parsed = response
                )
            }
            .ignoreElement()
            .onErrorComplete { e: Throwable -> onConsentError(e) }
            .subscribe()
    }

    companion object {
        private const val TAG = "CheckAnalyticsConsentEnabled"
    }

    /**
     * A null response fails here with NullPointerException, which the chain passes to
     * onConsentError to be logged and completed.
     */
    private fun parseConsentResponse(response: ApiResponse?): AnalyticsConsentResponse {
        return GsonHelper.readJson(response!!, AnalyticsConsentResponse::class.java) as AnalyticsConsentResponse
    }

    private fun handleConsentResponse(
        adsController: AdsController,
        syncState: TaskContext,
        parsed: AnalyticsConsentResponse
    ) {
        Logger5.debug(
            TAG,
            "Retrieved consent, marketing: %b; analytics: %b",
            parsed.marketingConsent,
            parsed.analyticsConsent
        )
        val analyticsConsent: Boolean = parsed.analyticsConsent
        // Flag 8 is written with the analytics consent before the ads and property updates that
        // follow.
        runBlocking {
            ConsentState.update(8, analyticsConsent)
        }
        // When consent is overridden in platform settings, the video mute setting is left
        // unchanged.
        if (!PlatformSettings.create().isConsentOverridden()) {
            adsController.setVideoMuted(parsed.analyticsConsent)
        }
        CommonProperties.postAllProperties(syncState.context)
        Analytics.refresh()
    }

    /**
     * Returning true tells onErrorComplete to swallow the error once it has been logged.
     */
    private fun onConsentError(e: Throwable): Boolean {
        Logger5.error(TAG, "Error retrieving analytics consent", e)
        return true
    }

    private object ConsentApiCheck {
        fun parseEnabledResponse(response: ApiResponse): ConsentConfig? {
            // A 404 yields null, which handleConsentEnabled treats as consent disabled rather than
            // as an error.
            return if (response.code() == 404) {
                null
            } else GsonHelper.readJson(response, ConsentConfig::class.java) as ConsentConfig
        }

        fun handleConsentEnabled(
            syncState: TaskContext,
            action: CheckAnalyticsConsentEnabled,
            config: ConsentConfig?
        ) {
            // For example, a 404 or showconsent=false both give enabled=false, and only a parsed
            // config with showconsent=true gives true.
            val enabled = config != null && config.showconsent
            runBlocking {
                ConsentState.update(2, enabled)
            }
            Logger5.debug(TAG, "Analytics consent enabled: %b", enabled)
            // Users who skipped login get the ConsentEvent directly, while others go on to the
            // dialog check, which posts the event itself.
            if (!LoginSession.getInstance(syncState.context).isSkippedLogin()) {
                action.checkShowDialogForUser(syncState)
            } else {
                EventDispatcher.getDefault().post(AnalyticsConsentEvents.ConsentEvent())
            }
        }

        fun onConsentCheckError(e: Throwable): Boolean {
            runBlocking {
                // This resets the flag set to true at the start of checkConsentApiEnabled, and
                // flag 2 is not written on this path.
                ConsentState.update(1, false)
            }
            Logger5.error(TAG, "Error retrieving analytics consent enabled state", e)
            return true
        }
    }

    private object DialogConsentCheck {
        fun parseEnabledResponse(response: ApiResponse?): ConsentConfig {
            // Unlike ConsentApiCheck, there is no 404 check here, so every non-null response goes
            // to readJson.
            return GsonHelper.readJson(response!!, ConsentConfig::class.java) as ConsentConfig
        }

        fun handleDialogShown(action: CheckAnalyticsConsentEnabled, syncState: TaskContext, config: ConsentConfig) {
            val shouldShowConsentDialog: Boolean = config.showconsent
            runBlocking {
                // Flag 4 stores the inverse: showconsent=true writes false, and showconsent=false
                // writes true and then triggers retrieveAnalyticsConsentState.
                ConsentState.update(4, !shouldShowConsentDialog)
            }
            Logger5.debug(TAG, "Show dialog: %b", shouldShowConsentDialog)
            EventDispatcher.getDefault().post(AnalyticsConsentEvents.ConsentEvent())
            if (!shouldShowConsentDialog) {
                action.retrieveAnalyticsConsentState(syncState)
            }
        }

        /**
         * Unlike onConsentCheckError, this leaves ConsentState untouched.
         */
        fun onDialogCheckError(e: Throwable): Boolean {
            Logger5.error(
                TAG,
                "Error retrieving analytics consent enabled state with session",
                e
            )
            return true
        }
    }
}
