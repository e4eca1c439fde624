/*
 * Dispatches coroutine blocks onto a CoroutineScheduler built from the constructor's pool sizes,
 * keep-alive time and name. The scheduler also serves as the executor, and closing the dispatcher
 * closes it. Yielded blocks are dispatched with tailDispatch set, unlike ordinary dispatch.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext

open class ExecutorDispatcher2(
        val corePoolSize: Int,
        val maxPoolSize: Int,
        val idleWorkerKeepAliveNs: Long,
        val schedulerName: String
) : ExecutorCoroutineDispatcherBase() {
    var scheduler: CoroutineScheduler = createScheduler()

    override val executor: Executor
        get() = scheduler

    override fun close() = scheduler.close()

    fun createScheduler() = CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)

    fun dispatchToScheduler(block: Runnable, context: Lifecycle2, tailDispatch: Boolean) {
        scheduler.dispatch(block, context, tailDispatch)
    }

    /**
     * The coroutine context is not passed on; only the block reaches the scheduler.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        scheduler.dispatch(block)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        scheduler.dispatch(block, tailDispatch = true)
    }
}
