/*
 * Hands start and interrupt requests for a work spec to the task executor's background thread, as
 * StartWorkRunnable and StopWorkRunnable built around the shared WorkProcessor; neither call waits
 * for the work to run.
 */
package unnamed

import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.TaskExecutor

/** Work Manager **/
internal class WorkLauncher2(
    private val processor: WorkProcessor,
    private val workTaskExecutor: TaskExecutor,
) : WorkLauncher {

    override fun startWorkWithExtras(workSpecId: WorkSpecId, runtimeExtras: WorkerParameters.RuntimeExtras?) {
        val startWork = StartWorkRunnable(processor, workSpecId, runtimeExtras)
        workTaskExecutor.executeOnBackgroundThread(startWork)
    }

    override fun interruptWork(workSpecId: WorkSpecId, reason: Int) {
        workTaskExecutor.executeOnBackgroundThread(StopWorkRunnable(processor, workSpecId, false, reason))
    }
}
