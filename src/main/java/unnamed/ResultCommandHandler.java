/*
 * Runs a TagCloudSyncer in a transaction on the task context and returns SyncResult.Ok when the
 * run returns normally.
 */
package unnamed;

public class ResultCommandHandler implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction(new TagCloudSyncer());
        return SyncResult.Ok;
    }

}
