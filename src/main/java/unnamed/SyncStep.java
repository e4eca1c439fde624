package unnamed;

/**
 * A step of the sync that tells its subscribers when it has finished (TaskContext.finishStep).
 */
public enum SyncStep {
    RESTORE_MEDIA_ITEMS
}
