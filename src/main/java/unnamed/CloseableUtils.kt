@file:JvmName("CloseableUtils")

package unnamed

import java.io.Closeable

/**
 * Closes this [Closeable]; when [cause] is not null, an exception thrown by [Closeable.close]
 * is added to [cause] as suppressed instead of being thrown.
 */
@PublishedApi
internal inline fun Closeable?.closeFinally(cause: Throwable?): Unit = when (@Suppress("CAST_NEVER_SUCCEEDS") this as java.io.Closeable?) {
    null -> {}
    else -> when (cause) {
        // With no earlier failure, an exception from close reaches the caller.
        null -> this!!.close()
        else -> try {
            // The close failure is attached to cause and swallowed, so cause remains the exception
            // being propagated.
            this!!.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}
