/*
 * Singleton coroutine dispatcher over a worker pool sized by the core and max constants; closing
 * it always throws.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

public object DefaultDispatcher : ExecutorDispatcher2(CORE_POOL_SIZE, MAX_POOL_SIZE, IDLE_WORKER_KEEP_ALIVE_NS, DEFAULT_SCHEDULER_NAME) {

    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        parallelism.requirePositive()
        // Any parallelism at or above the core pool size returns this dispatcher itself rather
        // than a limited view.
        return if (parallelism >= CORE_POOL_SIZE) this else super.limitedParallelism(parallelism)
    }

    override fun close(): Unit = throw UnsupportedOperationException("Dispatchers.Default cannot be closed")

    override fun toString(): String = "Dispatchers.Default"
}
