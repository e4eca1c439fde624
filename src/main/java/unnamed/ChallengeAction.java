package unnamed;

/**
 * A unit of work that runs with a task context and reports a SyncResult.
 */
public interface ChallengeAction {
    /**
     * Runs the task.
     * @param context the context of the running task
     * @return the result of the task
     */
    SyncResult run(TaskContext context);
}
