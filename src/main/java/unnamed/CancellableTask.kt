package unnamed

import java.util.concurrent.Future

/**
 * A task that can be cancelled and tells registered handlers when it is.
 */
interface CancellableTask<T> {
    fun invokeOnCancel(handler: (Throwable?) -> Unit)
}

/**
 * Cancels a future when the task it is bound to is cancelled, without interrupting it.
 */
class FutureCanceller(private val future: Future<*>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        future.cancel(false)
    }
}
