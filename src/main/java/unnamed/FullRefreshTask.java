package unnamed;

/**
 * Loads a media list of one type (SyncOptions' list type) from its start through SortedListRefresh,
 * page after page while allPages is set, until the last page; what DeltaRefresher runs while no
 * delta start date is stored. SortedListRefresh stores the next page's offset of list types 1 and
 * 2, and 0 after the last page.
 */
public final class FullRefreshTask implements ChallengeAction {
    public final int listType;
    public final boolean fullSync;
    public final boolean allPages;

    public FullRefreshTask(int listType, boolean fullSync, boolean allPages) {
        this.listType = listType;
        this.fullSync = fullSync;
        this.allPages = allPages;
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        long offsetKey = listType == 2 ? BackupDatabase.KEY_SECOND_LIST_OFFSET : BackupDatabase.KEY_FIRST_LIST_OFFSET;
        int offset = 0;
        do {
            SyncOptions.Builder options = new SyncOptions.Builder().setType(listType).setFlag(fullSync);
            options.offset = offset;
            SyncResult result = new SortedListRefresh(options.build()).run(ctx);
            if (result != SyncResult.Ok) {
                return result;
            }
            offset = (int) BackupDatabase.getLong(ctx.getDatabase(), offsetKey, 0L);
        } while (allPages && offset != 0 && ctx.isActive());
        return SyncResult.Ok;
    }
}
