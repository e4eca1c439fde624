package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The application's coroutine scope: work launched in it lives as long as the process, runs on
 * the IO dispatcher, and one failed job does not cancel the others.
 */
class AppScope {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun scope(): CoroutineScope = scope

    companion object {
        @JvmField
        val instance = AppScope()
    }
}
