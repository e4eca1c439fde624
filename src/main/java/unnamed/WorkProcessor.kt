package unnamed

import androidx.work.WorkerParameters
import androidx.work.impl.Processor

/**
 * Starts and stops work through WorkManager's processor: a starts a run, b stops it, in the
 * foreground or not. The processor takes no stop reason, so reason only travels this far.
 */
class WorkProcessor(val processor: Processor) {
    fun a(workSpecId: WorkSpecId, runtimeExtras: WorkerParameters.RuntimeExtras?): Boolean =
        processor.startWork(workSpecId.workSpecId, runtimeExtras)

    fun b(workSpecId: WorkSpecId, stopInForeground: Boolean, reason: Int): Boolean =
        if (stopInForeground) {
            processor.stopForegroundWork(workSpecId.workSpecId)
        } else {
            processor.stopWork(workSpecId.workSpecId)
        }
}
