package unnamed

import androidx.work.impl.utils.taskexecutor.TaskExecutor

/**
 * Runs work tasks: d hands a task to WorkManager's background executor.
 */
class WorkTaskRunner(val executor: TaskExecutor) {
    fun d(task: Runnable) = executor.executeOnBackgroundThread(task)
}
