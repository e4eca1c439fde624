package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Gives the dispatcher that a coroutine with no interceptor of its own runs on.
 */
object DispatcherHolder {
    @JvmStatic
    fun get(): CoroutineDispatcher = DefaultDispatcher
}
