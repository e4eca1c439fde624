/*
 * Builds a flow catch operator that passes upstream exceptions to an action, while exceptions
 * thrown by the downstream collector or by cancellation of the collecting job keep propagating.
 * CatchFlow runs catchImpl on collect and calls the action only when catchImpl returns an upstream
 * error. The action gets the same collector, so it can emit fallback values after the failure.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun <T> Flow<T>.catch(
    action: suspend (FlowCollector<T>, Throwable) -> Unit
): Flow<T> = CatchFlow(this, action)

private class CatchFlow<T>(
    private val upstream: Flow<T>,
    private val action: suspend (FlowCollector<T>, Throwable) -> Unit
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        val caught = upstream.catchImpl(collector)

        if (caught != null) {
            action(collector, caught)
        }
    }
}

/**
 * Returns null on normal completion and the upstream exception otherwise; every other failure is
 * rethrown.
 */
internal suspend fun <T> Flow<T>.catchImpl(collector: FlowCollector<T>): Throwable? {
    var fromDownstream: Throwable? = null
    try {
        collect { value ->
            try {
                collector.emit(value)
            } catch (e: Throwable) {
                // Remember fromDownstream exception to check if it comes from downstream collector
                fromDownstream = e
                throw e
            }
        }
        return null
    } catch (cause: Throwable) {
        val downstream = fromDownstream
        // A failure raised by the collector itself, or the collecting job's own cancellation, must
        // propagate and never reach the action.
        if (cause.isSameCause(downstream) || cause.isCancelledIn(coroutineContext)) {
            throw cause
        }
        if (downstream == null) {
            return cause
        }
        // When the upstream cancels after a downstream failure, the downstream error is thrown and
        // carries the cancellation as suppressed.
        if (cause is CancellationException) {
            downstream.addSuppressed(cause)
            throw downstream
        }
        cause.addSuppressed(downstream)
        throw cause
    }
}

@OptIn(InternalCoroutinesApi::class)
private fun Throwable.isCancelledIn(coroutineContext: CoroutineContext): Boolean {
    val job = coroutineContext[Job]
    return job != null && job.isCancelled && this.isSameCause(job.getCancellationException())
}

private fun Throwable.isSameCause(other: Throwable?): Boolean = other != null && other == this
