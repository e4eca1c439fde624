package unnamed

import android.content.Context

/**
 * A state whose flags are the bits of one int, kept in the "ads" preferences.
 */
abstract class BitFlagState {

    fun getPersonalizedAdsState(): Int = preferences().getInt(KEY_PERSONALIZED_ADS_STATE, 0)

    fun setPersonalizedAdsState(state: Int) {
        preferences().edit().putInt(KEY_PERSONALIZED_ADS_STATE, state).apply()
    }

    private fun preferences() = AppContextHolder.require().getSharedPreferences("ads", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_PERSONALIZED_ADS_STATE = "personalizedAdsState"

        fun isFlagSet(state: Int, flag: Int): Boolean = state and flag != 0

        /**
         * Stores state with flag set to value through store; true when that changed the state.
         */
        fun updateFlag(flag: Int, value: Boolean, state: Int, store: (Int) -> Unit): Boolean {
            val updated = if (value) state or flag else state and flag.inv()
            if (updated == state) return false
            store(updated)
            return true
        }
    }
}
