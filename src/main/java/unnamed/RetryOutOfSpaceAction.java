package unnamed;

/**
 * Cloud space was freed: uploads that stood stopped for want of it are started again.
 */
public final class RetryOutOfSpaceAction implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext context) {
        if (context.getService(PowerPolicy.class).needsMigration()) {
            context.markDirty(FactoryRegistry.factory01);
        }
        return SyncResult.Ok;
    }
}
