package unnamed

import kotlinx.coroutines.ExecutorCoroutineDispatcher

/**
 * A coroutine dispatcher that runs its blocks on an executor, which close shuts down.
 */
typealias ExecutorCoroutineDispatcherBase = ExecutorCoroutineDispatcher
