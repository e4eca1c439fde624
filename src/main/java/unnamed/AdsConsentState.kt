package unnamed

import android.content.Context

/**
 * The user's consent to personalized ads as the consent form recorded it: the IAB TCF v2 purpose
 * consents that the form stores in the app's default preferences, where purpose 1 (store and access
 * information on the device) must be granted. Nothing recorded means no consent.
 */
object AdsConsentState {
    private const val PURPOSE_CONSENTS = "IABTCF_PurposeConsents"

    fun hasConsent(): Boolean {
        val context = AppContextHolder.require()
        val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val consents = prefs.getString(PURPOSE_CONSENTS, null) ?: return false
        return consents.isNotEmpty() && consents[0] == '1'
    }
}
