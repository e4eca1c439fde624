/*
 * Both dispatch paths send blocks to SharedScheduler in the blocking task context, and they differ
 * only in tailDispatch, which is true for yields. A request for parallelism at or above
 * MAX_POOL_SIZE returns this dispatcher itself, since the pool cannot run more.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

internal object IoDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = SharedScheduler.dispatchToScheduler(block, BlockingTaskContext, tailDispatch = false)
    override fun dispatchYield(context: CoroutineContext, block: Runnable) = SharedScheduler.dispatchToScheduler(block, BlockingTaskContext, tailDispatch = true)
    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        parallelism.checkParallelism()
        if (parallelism >= MAX_POOL_SIZE) return this
        return super.limitedParallelism(parallelism)
    }
}
