/*
 * Runs as a challenge action that submits the analytics consent form and applies the server's
 * answer. run first launches a ConsentState update in the app scope. It then sends the builder's
 * report value with the signed-out flag and parses the JSON response. On success it stores the
 * analytics consent, refreshes analytics and updates ad and tracking state. On any error it sets
 * ConsentState entry 4 to false and logs the error. The request is subscribed without waiting, so
 * run returns Ok before any result arrives.
 */
package unnamed

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SubmitAnalyticsConsent(
    private val builder: AnalyticsConsentBuilder
) : ChallengeAction {
    private val analytics = ServiceLocator.getInstance().analytics()

    override fun run(syncState: TaskContext): SyncResult {
        AppScope.instance.scope().launch {
            // Launched without being awaited, so its order relative to the later updates is not
            // fixed.
            ConsentState.update(4, true)
        }

        val app = Analytics.getInstance(syncState.context)
        val ads = app.adsController()
        // True when no user is logged in on this context.
        val signedOut = !LoginSession
            .getInstance(syncState.context)
            .isLoggedIn

        analytics.submitForm(
            builder.getReportValue()!!,
            signedOut
        )
            .map { GsonHelper.readJson<AnalyticsConsentResponse>(it!!, AnalyticsConsentResponse::class.java) }
            .doOnSuccess { consent ->
                Logger5.debug(
                    "SubmitAnalyticsConsent",
                    "Retrieved consent, marketing: %b; analytics: %b",
                    consent.marketingConsent,
                    consent.analyticsConsent
                )
                val analyticsConsent = consent.analyticsConsent
                // runBlocking makes the update finish before the properties are posted and
                // analytics is refreshed.
                runBlocking {
                    ConsentState.update(8, analyticsConsent)
                }
                CommonProperties.postAllProperties(syncState.context)
                Analytics.refresh()
                // Ad and sign-in tracking follow the server's answer only when the platform has
                // not overridden consent.
                if (!PlatformSettings.create().isConsentOverridden()) {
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
                runBlocking {
                    ConsentState.update(4, false)
                }
                Logger5.error(
                    "SubmitAnalyticsConsent",
                    "Error retrieving analytics consent results", it
                )
                // Returning true turns every error into completion, so no error reaches subscribe.
                return@onErrorComplete true
            }
            .subscribe()
        return SyncResult.Ok
    }

    companion object
}
