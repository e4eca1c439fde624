/*
 * A task action that clears the context's backoff, logs that, and always returns SyncResult.Ok.
 */
package unnamed;

public class ResetBackoffPolicy implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext context) {
        context.resetBackoff();
        Logger5.log("ResetBackoff", "Backoff manually reset");
        return SyncResult.Ok;
    }
}
