/*
 * Holds the six values fixed at construction, so a single merge call can be handed wherever an
 * ItemConsumer is expected; all fields are public and final.
 */
package unnamed;

/**
 * Adapts the merge step to ItemConsumer, forwarding every captured argument and the accepted item to
 * MediaItemMerger.mergeSafely.
 */
public final class MergeConsumer implements ItemConsumer {
    public final MediaItemMerger host;
    public final MediaItemMerger.MergeStats callback;
    public final ItemBinder dataSource;
    public final MediaItemRecord3 executor;
    public final StatementBinder scheduler;
    public final SyncContext errorHandler;

    public MergeConsumer(MediaItemMerger host, MediaItemMerger.MergeStats callback, ItemBinder dataSource, MediaItemRecord3 executor, StatementBinder scheduler, SyncContext errorHandler) {
        this.host = host;
        this.callback = callback;
        this.dataSource = dataSource;
        this.executor = executor;
        this.scheduler = scheduler;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void accept(Object item) {
        // An item that is not a MediaItemRecord2 throws ClassCastException before mergeSafely
        // runs; a null item passes the cast.
        MediaItemMerger.mergeSafely(this.host, this.callback, this.dataSource, this.executor, this.scheduler, this.errorHandler, (MediaItemRecord2) item);
    }
}
