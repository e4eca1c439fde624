/*
 * A coroutine whose block is wrapped at construction into an unintercepted continuation, with this
 * object as both receiver and completion, and is only started, cancellably, when onStart runs.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.CoroutineScope

class ScopedCoroutine(parentContext: CoroutineContext, block: suspend CoroutineScope.() -> Unit) :
    StandaloneCoroutine(parentContext, false) {

    private val deferred: Continuation<Unit> =
        block.createCoroutineUnintercepted(this, this);

    override fun onStart() {
        startCoroutineCancellable(this.deferred, this);
    }
}
