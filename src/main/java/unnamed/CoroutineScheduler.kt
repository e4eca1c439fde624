package unnamed

import java.io.Closeable
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs dispatched blocks on named daemon worker threads: computing tasks on at most corePoolSize
 * threads, blocking ones on further threads, up to maxPoolSize. Every task joins the tail of its
 * queue, so a tail dispatch runs in the same order as any other.
 */
class CoroutineScheduler(
    val corePoolSize: Int,
    val maxPoolSize: Int,
    val idleWorkerKeepAliveNs: Long,
    val schedulerName: String
) : Executor, Closeable {
    private val threadCount = AtomicInteger()
    private val threadFactory = ThreadFactory { runnable ->
        Thread(runnable, "$schedulerName-worker-${threadCount.incrementAndGet()}").apply { isDaemon = true }
    }
    private val cpuPool = ThreadPoolExecutor(
        corePoolSize, corePoolSize, idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS, LinkedBlockingQueue(), threadFactory
    ).apply { allowCoreThreadTimeOut(true) }
    private val blockingPool = ThreadPoolExecutor(
        0, maxPoolSize, idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS, SynchronousQueue(), threadFactory
    )

    fun dispatch(block: Runnable, taskContext: Lifecycle2 = NonBlockingTaskContext, tailDispatch: Boolean = false) {
        val task = Runnable {
            try {
                block.run()
            } finally {
                taskContext.stop()
            }
        }
        if (taskContext.count() == TASK_PROBABLY_BLOCKING) blockingPool.execute(task) else cpuPool.execute(task)
    }

    override fun execute(command: Runnable) = dispatch(command)

    /** Takes no more work; the tasks already taken still run. */
    override fun close() {
        cpuPool.shutdown()
        blockingPool.shutdown()
    }
}
