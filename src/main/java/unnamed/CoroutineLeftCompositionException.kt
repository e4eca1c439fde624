package unnamed

import java.util.concurrent.CancellationException

/**
 * Cancellation raised when a coroutine scope leaves the composition. It carries no stack trace.
 */
class CoroutineLeftCompositionException : CancellationException("The coroutine scope left the composition") {
    /**
     * No stack is captured; the trace is set to an empty array so the cancellation stays cheap to
     * create.
     */
    public override fun fillInStackTrace(): Throwable {
        setStackTrace(arrayOfNulls<StackTraceElement>(0))
        return this
    }
}
