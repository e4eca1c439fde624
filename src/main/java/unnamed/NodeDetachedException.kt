/*
 * Cancellation signal for a detached Modifier.Node whose stack trace is always left empty.
 */
package unnamed

import java.util.concurrent.CancellationException

internal class NodeDetachedException : CancellationException("The Modifier.Node was detached") {
    override fun fillInStackTrace(): Throwable {
        stackTrace = arrayOf()
        return this
    }
}
