package unnamed;

/**
 * The app came to the front: device folders and items are refreshed from MediaStore
 * (SyncEvent.APP_RESUMED).
 */
public final class ForegroundAction implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext context) {
        context.markDirty(SyncEvent.APP_RESUMED);
        return SyncResult.Ok;
    }
}
