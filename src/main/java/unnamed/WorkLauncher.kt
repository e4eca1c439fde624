package unnamed

import androidx.work.WorkerParameters

/**
 * Starts and stops work.
 *
 */
public interface WorkLauncher {
    public fun startWork(workSpecId: WorkSpecId)
    public fun stopWork(workSpecId: WorkSpecId, reason: Int)
    /**
     * Variant of startWork that also takes WorkerParameters.RuntimeExtras for the started work.
     */
    public fun startWorkWithExtras(
        workSpecId: WorkSpecId,
        runtimeExtras: WorkerParameters.RuntimeExtras
    )
    public fun interruptWork(workSpecId: WorkSpecId, reason: Int)
    public fun removeWork(workSpecId: WorkSpecId)
}
