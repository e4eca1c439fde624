/*
 * Registers a FutureCanceller wrapping the future as the task's cancellation callback.
 */
package unnamed

import java.util.concurrent.Future

fun CancellableTask<*>.bindFuture(future: Future<*>) {
    invokeOnCancel(FutureCanceller(future))
}
