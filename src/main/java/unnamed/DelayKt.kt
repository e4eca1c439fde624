/*
 * Suspends the coroutine through the Delay found on its interceptor, or the main delay provider if
 * there is none. Non-positive times return at once, and Long.MAX_VALUE suspends until cancelled.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0) return
    suspendCancellableCoroutine<Unit> { continuation ->
        if (timeMillis < Long.MAX_VALUE) {
            getDelay(continuation.context).scheduleResumeAfterDelay(timeMillis, continuation)
        }
    }
}

fun getDelay(context: CoroutineContext): Delay = (context[ContinuationInterceptor] as? Delay) ?: DelayProvider.getMainDelay()
