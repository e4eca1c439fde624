/*
 * Declares read-only accessors for a message's flags, text, size, timestamps and identifiers; the
 * timestamps and media item id are nullable Longs.
 */
package unnamed;

public interface MessageItem extends Identifiable {
    boolean isRead();
    boolean isStarred();
    String getMessage();
    long getSize();
    Long getCreatedAt();
    Long getUpdatedAt();
    Long getMediaItemId();
    long getId();
    boolean isSent();
}
