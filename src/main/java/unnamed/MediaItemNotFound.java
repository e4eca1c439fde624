package unnamed;

/**
 * Posted when the server no longer knows a media item that a task tried to change.
 */
public final class MediaItemNotFound {
    public final long localId;

    public MediaItemNotFound(long localId) {
        this.localId = localId;
    }
}
