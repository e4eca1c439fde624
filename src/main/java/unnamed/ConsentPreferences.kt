package unnamed

import kotlinx.coroutines.flow.first

/**
 * The consent dialog's reading of ConsentState's flags: 1 a consent check was started (cleared when
 * it fails), 2 the consent API is enabled, 4 the user needs no consent dialog, 8 the user gave
 * analytics consent.
 */
object ConsentPreferences {

    /** Whether a consent check was started (flag 1); its answer arrives with the check's event. */
    suspend fun awaitSettingUpdated(): Boolean = ConsentState.state.first() and 1 != 0

    fun isAnalyticsEnabled(): Boolean = ConsentState.isSet(8)

    /** The consent API is on and the per-user check did not find the dialog unneeded. */
    fun shouldShowConsent(): Boolean = ConsentState.isSet(2) && !ConsentState.isSet(4)

    suspend fun setFlag(flag: Int, set: Boolean) = ConsentState.update(flag, set)
}
