package unnamed

import java.util.concurrent.TimeUnit

/** Threads that run CPU work: one a processor, at least two. */
@JvmField
val CORE_POOL_SIZE: Int = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)

/** The most threads that blocking work may take. */
const val MAX_POOL_SIZE: Int = (1 shl 21) - 2

/** How long an idle worker thread waits for work before it ends. */
@JvmField
val IDLE_WORKER_KEEP_ALIVE_NS: Long = TimeUnit.SECONDS.toNanos(60)

const val DEFAULT_SCHEDULER_NAME: String = "DefaultDispatcher"

const val TASK_NON_BLOCKING: Int = 0
const val TASK_PROBABLY_BLOCKING: Int = 1

fun Int.requirePositive() {
    require(this >= 1) { "Expected positive parallelism level, but got $this" }
}

fun Int.checkParallelism() = requirePositive()

/** The context of tasks that may block their thread: the scheduler gives them threads of their own. */
object BlockingTaskContext : Lifecycle2 {
    // A blocking task leaves nothing to settle when it ends.
    override fun stop() = Unit

    override fun count(): Int = TASK_PROBABLY_BLOCKING
}

/** The context of tasks that only compute: they share the core threads. */
object NonBlockingTaskContext : Lifecycle2 {
    // A computing task leaves nothing to settle when it ends.
    override fun stop() = Unit

    override fun count(): Int = TASK_NON_BLOCKING
}
