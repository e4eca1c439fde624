@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine with no result that is a child of the job in parentContext; started at once when
 * active, else when its job is started. An exception that ends it goes to the context's handler.
 */
open class StandaloneCoroutine(parentContext: CoroutineContext, active: Boolean) :
    AbstractCoroutine<Unit>(parentContext, initParentJob = true, active = active) {

    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        return true
    }
}
