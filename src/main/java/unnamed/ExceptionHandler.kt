/*
 * A coroutine context element, looked up by Key, that handles a thrown exception along with its
 * context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public interface ExceptionHandler : CoroutineContext.Element {
    public companion object Key : CoroutineContext.Key<ExceptionHandler>

    public fun handleException(context: CoroutineContext, exception: Throwable)
}
