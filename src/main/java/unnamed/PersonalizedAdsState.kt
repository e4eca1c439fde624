/*
 * Reads and writes personalized-ads flags kept in one stored integer, switching to the context
 * from PreferenceDispatcher.b for each access; flag 1 is queried as asked and flag 2 as accepted.
 */
package unnamed

import kotlinx.coroutines.withContext

object PersonalizedAdsState : BitFlagState() {

    suspend fun isPersonalizedAdsAsked(): Boolean = withContext(PreferenceDispatcher.b()) {
        BitFlagState.isFlagSet(readAdsState(), 1)
    }

    suspend fun isPersonalizedAdsAccepted(): Boolean = withContext(PreferenceDispatcher.b()) {
        BitFlagState.isFlagSet(readAdsState(), 2)
    }

    suspend fun setFlag(flag: Int, value: Boolean): Boolean = withContext(PreferenceDispatcher.b()) {
        BitFlagState.updateFlag(flag, value, readAdsState(), ::setPersonalizedAdsState)
    }

    private fun readAdsState(): Int = getPersonalizedAdsState()
}
