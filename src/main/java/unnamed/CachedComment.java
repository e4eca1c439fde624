package unnamed;

/**
 * The stored copy of one drive comment, loaded so that a refresh writes only what changed. seen
 * is set when the server's list still holds the comment; unseen ones are deleted afterwards.
 */
public final class CachedComment {
    /** The local row id, as read from the cursor. */
    public String id;
    public long cloudId;
    public Long userId;
    public Long mediaItemId;
    public String message;
    /** True while a local edit of the message waits to be sent. */
    public boolean syncMessage;
    public long createdOn;
    public long modifiedOn;
    public boolean isNew;
    public boolean seen;
}
