package unnamed

import androidx.work.WorkerParameters

/**
 * Starts and stops work.
 *
 */
public interface WorkLauncher {
    public fun startWork(workSpecId: WorkSpecId) = startWorkWithExtras(workSpecId, null)
    public fun stopWork(workSpecId: WorkSpecId, reason: Int) = interruptWork(workSpecId, reason)
    /**
     * Variant of startWork that also takes WorkerParameters.RuntimeExtras for the started work.
     */
    public fun startWorkWithExtras(
        workSpecId: WorkSpecId,
        runtimeExtras: WorkerParameters.RuntimeExtras?
    )
    public fun interruptWork(workSpecId: WorkSpecId, reason: Int)
    // Removing work stops it with the unknown stop reason, -512.
    public fun removeWork(workSpecId: WorkSpecId) = interruptWork(workSpecId, -512)
}
