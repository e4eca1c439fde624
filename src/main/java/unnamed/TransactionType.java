package unnamed;

/**
 * The sync tasks that a change of a media item's tags marks due (SyncContext.markDirty): the one
 * that sends added tags and the one that sends removed tags (SyncRemoveMediaItemTags).
 */
public final class TransactionType {
    public static final Factory ADD_TAG_TO_MEDIA_ITEM = FactoryRegistry.factory28;
    public static final Factory DELETE_TAG_FROM_MEDIA_ITEM = FactoryRegistry.factory29;
}
