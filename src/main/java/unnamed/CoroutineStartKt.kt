@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

// Resumes the completion with the failure, then rethrows it.
fun failAndRethrow(completion: Continuation<*>, e: Throwable) {
    // Resuming first lets completion observe the failure; the rethrow still reports it to the
    // caller.
    completion.resumeWith(Result.failure(e))
    throw e
}

fun Continuation<Unit>.startCoroutineUnit(fatalCompletion: Continuation<*>) {
    try {
        // Intercepting runs the first step through the context's dispatcher, and it can be
        // cancelled.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // We have to ensure that the fatalCompletion is resumed,
        // even in the case of a failure when starting the coroutine
        failAndRethrow(fatalCompletion, e)
    }
}


public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {

        // The coroutine is created unintercepted, then intercepted so it starts on the dispatcher.
        // onCancellation is passed through to the start.
        val coroutine = createCoroutineUnintercepted(receiver, completion)
        val intercepted = coroutine.intercepted()
        intercepted.resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        // We have to ensure that the completion is resumed,
        // even in the case of a failure when starting the coroutine
        failAndRethrow(completion, e)
    }
}
