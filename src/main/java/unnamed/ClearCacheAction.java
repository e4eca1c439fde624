/*
 * Challenge action that flushes the PowerPolicy service, signals a network change to SyncManager,
 * then returns Ok.
 */
package unnamed;

public class ClearCacheAction implements ChallengeAction {
    @Override
    public SyncResult run(TaskContext context) {
        context.getService(PowerPolicy.class).flush();
        SyncManager.getInstance().notifyNetworkChanged();
        return SyncResult.Ok;
    }
}
