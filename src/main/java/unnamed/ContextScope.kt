/*
 * Adapts a plain coroutine context into a CoroutineScope that hands back that same context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ContextScope(private val context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = context

    override fun toString() = "CoroutineScope(coroutineContext=$coroutineContext)"
}
