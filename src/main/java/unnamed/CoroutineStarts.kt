package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

/**
 * Starts a created coroutine through its dispatcher. A failure while starting it ends
 * fatalCompletion with that failure.
 */
fun startCoroutineCancellable(continuation: Continuation<Unit>, fatalCompletion: Continuation<*>) {
    try {
        continuation.intercepted().resume(Unit)
    } catch (e: Throwable) {
        fatalCompletion.resumeWith(kotlin.Result.failure(e))
        throw e
    }
}
