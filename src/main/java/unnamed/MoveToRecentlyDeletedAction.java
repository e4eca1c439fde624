package unnamed;

/**
 * Moves media items to recently deleted: they are deleted from the device and the cloud the way
 * DeleteMediaItemsTask deletes, kept with their deletion time, so they can still be restored.
 */
public final class MoveToRecentlyDeletedAction implements ChallengeAction {

    public final BundleArgs args;

    public MoveToRecentlyDeletedAction(BundleArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        return new DeleteMediaItemsTask(new DeleteMediaItemsBuilder()
                .setMediaItemIds(args.getMediaItemIds())
                .setDeleteLocalCopy(true)
                .setDeleteCloudCopy(true)
                .setShouldKeepInRecentlyDeleted(true))
                .run(context);
    }
}
