package unnamed;

/**
 * What a local change asks the sync engine to run: each event is the registered task kind
 * (FactoryRegistry) that brings the change to the server or reacts to it. Code that changes rows
 * marks its event dirty on the SyncContext, or dispatches it to the SyncManager.
 */
public final class SyncEvent {
    /** Items were queued for upload. */
    public static final Factory ITEMS_CHANGED = FactoryRegistry.factory01;
    /** The backup settings changed, so the auto backup alarm is set again. */
    public static final Factory RESCHEDULE = FactoryRegistry.factory09;
    /** The app came to the front: device folders and items are refreshed from MediaStore. */
    public static final Factory APP_RESUMED = FactoryRegistry.factory06;
    /** Media item rows changed and are matched with the library again. */
    public static final Factory MEDIA_ITEMS = FactoryRegistry.factory07;
    public static final Factory MEDIA_ITEM_CHANGED = FactoryRegistry.factory07;
    public static final Factory FAVORITES_CHANGED = FactoryRegistry.factory17;
    /** A drive's cover changed: MiDriveCoverSync2 sends it. */
    public static final Factory MI_DRIVES_CHANGED = FactoryRegistry.factory53;
    /** A comment's text was edited (RecordRemover): CommentSyncTask sends it. */
    public static final Factory COMMENTS = FactoryRegistry.factory14;
    public static final Factory TAGS = FactoryRegistry.factory28;
    /** A collection was created locally. */
    public static final Factory COLLECTIONS_CHANGED = FactoryRegistry.factory35;
    /** Suggestion responses were stored and are sent. */
    public static final Factory SUGGESTIONS_CHANGED = FactoryRegistry.factory48;
    public static final Factory SECURITY_QUESTION_SET = FactoryRegistry.factory51;

    private SyncEvent() {
    }
}
