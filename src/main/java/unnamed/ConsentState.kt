package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * What the consent checks have found so far, as bit flags: 1 a check is running, 2 the consent
 * API is enabled, 4 the user needs no consent dialog, 8 the user gave analytics consent.
 */
object ConsentState {
    private val flags = MutableStateFlow(0)

    val state: StateFlow<Int> = flags.asStateFlow()

    /**
     * Sets or clears the given flag and leaves the others as they are.
     */
    suspend fun update(flag: Int, set: Boolean) {
        flags.update { current -> if (set) current or flag else current and flag.inv() }
    }

    fun isSet(flag: Int): Boolean = flags.value and flag != 0
}
