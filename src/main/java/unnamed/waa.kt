package unnamed

import androidx.work.WorkerParameters

/**
 * The task that starts one work run on the processor.
 */
class waa(
    private val processor: c88,
    private val workSpecId: WorkSpecId,
    private val runtimeExtras: WorkerParameters.RuntimeExtras?
) : Runnable {
    override fun run() {
        processor.a(workSpecId, runtimeExtras)
    }
}
