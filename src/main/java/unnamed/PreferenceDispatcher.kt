package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher that preference reads and writes run on. */
object PreferenceDispatcher {
    fun b(): CoroutineDispatcher = Dispatchers.IO
}
