package unnamed

/**
 * The task that stops one work run on the processor, for the given reason.
 */
class StopWorkRunnable(
    private val processor: WorkProcessor,
    private val workSpecId: WorkSpecId,
    private val stopInForeground: Boolean,
    private val reason: Int
) : Runnable {
    override fun run() {
        processor.b(workSpecId, stopInForeground, reason)
    }
}
