package unnamed

import androidx.work.WorkerParameters

/**
 * The task that starts one work run on the processor.
 */
class StartWorkRunnable(
    private val processor: WorkProcessor,
    private val workSpecId: WorkSpecId,
    private val runtimeExtras: WorkerParameters.RuntimeExtras?
) : Runnable {
    override fun run() {
        processor.a(workSpecId, runtimeExtras)
    }
}
