package unnamed

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Each run submits the form again; any consent returned in an earlier run is not reused.
 */
class SubmitAnalyticsConsent(
    private val builder: ConsentBuilder
) : ChallengeAction {
    private val analytics = ServiceLocator.getInstance().analytics()

    override fun run(syncState: TaskContext): SyncResult {
        // Launched without waiting, so run returns before this flag is written.
        ApplicationScope.scope.launch {
            PrivacySettings.setFlag(4, true)
        }

        // Throws if no Analytics instance exists for this context.
        val app = Analytics.get(syncState.context)!!
        val ads = app.adsController
        val signedOut = !AccountProvider
            .getInstance(syncState.context)
            .isSignedIn

        // Submitted without waiting: run returns Ok before the response or any error arrives.
        analytics.submitForm(
            parameters = builder.buildParams()!!,
            signedOut = signedOut
        )
            .map { it!!.readJson(ConsentResponse::class.java) as ConsentResponse }
            .doOnSuccess { consent ->
                Logger5.debug(
                    "SubmitAnalyticsConsent",
                    "Retrieved consent, marketing: %b; analytics: %b",
                    consent.marketingConsent,
                    consent.analyticsConsent
                )
                val analyticsConsent = consent.analyticsConsent
                // Blocks the callback until the flag is written, so it is set before the
                // properties are posted and the config reloaded.
                runBlocking {
                    PrivacySettings.setFlag(8, analyticsConsent)
                }
                CommonProperties.postAllProperties(syncState.context)
                AnalyticsConfig.reload()
                // Muting and sign-in tracking happen only when the platform is not restricted.
                // Login tracking below happens either way.
                if (!PlatformSettings.create().isRestricted()) {
                    ads.setVideoMuted(consent.analyticsConsent)
                    EventTracker.trackSignInState(consent.analyticsConsent)
                }
                EventTracker.trackLoginAttempt(consent.marketingConsent)
                if (builder.isReportable) {
                    AppReporter.report(builder.reportValue)
                }
            }
            .ignoreElement()
            .onErrorComplete {
                // Resets the flag that was set true at the start of run.
                runBlocking {
                    PrivacySettings.setFlag(4, false)
                }
                Logger5.error(
                    "SubmitAnalyticsConsent",
                    "Error retrieving analytics consent results", it
                )
                // Returning true swallows every error, so the stream always completes and nothing
                // is rethrown.
                return@onErrorComplete true
            }
            .subscribe()
        return SyncResult.Ok
    }

    companion object
}
