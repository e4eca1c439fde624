package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A coroutine that runs in its caller's frame until it first suspends. When a callee changes the
 * thread context, it keeps the context and the value that the change replaced, to put back later.
 */
abstract class UndispatchedCoroutine<T> : StackFrame {
    var savedContext: CoroutineContext? = null
    var savedOldValue: Any? = null

    fun updateThreadContext(context: CoroutineContext, oldValue: Any?) {
        savedContext = context
        savedOldValue = oldValue
    }
}
