/*
 * Display snapshot of a message item, built once from a MessageItem, with a label that can be set
 * afterwards; equality and hashing go by id alone.
 */
package unnamed;

import java.util.Date;

public class MessageSummary {
    /**
     * Columns of the comments table listed for this summary, from comment id through failed state.
     */
    public static final Column[] supportedTypes = {
        MiDriveCommentsTable.commentIdColumn,
        MiDriveCommentsTable.userIdColumn,
        MiDriveCommentsTable.mediaItemIdColumn,
        MiDriveCommentsTable.messageColumn,
        MiDriveCommentsTable.createdOnColumn,
        MiDriveCommentsTable.cloudIdColumn,
        MiDriveCommentsTable.syncMessageColumn,
        MiDriveCommentsTable.isNewColumn,
        MiDriveCommentsTable.failedStateColumn
    };
    public Long id;
    /**
     * Not set by the constructor; stays null until setLabel is called.
     */
    public CharSequence label;
    public Date date;
    public Long ownerId;
    public Long mediaItemId;
    public String message;
    public boolean unread;
    public boolean starred;
    public boolean deleted;

    public MessageSummary(MessageItem item) {
        this.id = item.getId();
        this.ownerId = item.getUpdatedAt();
        this.mediaItemId = item.getMediaItemId();
        this.message = item.getMessage();
        this.date = new Date(item.getSize());
        // Marked unread when the item has no creation time or isStarred is true.
        this.unread = (item.getCreatedAt() == null || item.isStarred()) ? true : false;
        this.starred = item.isSent();
        this.deleted = item.isRead();
    }

    public Date getDate() {
        return this.date;
    }

    public CharSequence getLabel() {
        return this.label;
    }

    public Long getId() {
        return this.id;
    }

    public Long getMediaItemId() {
        return this.mediaItemId;
    }

    public String getMessage() {
        return this.message;
    }

    public Long getOwnerId() {
        return this.ownerId;
    }

    @Override
    public boolean equals(Object obj) {
        // Two summaries are equal when their ids match, whatever their other fields; the id must
        // be non-null, since a null id makes equals and hashCode throw NullPointerException.
        return this == obj || ((obj instanceof MessageSummary) && this.id.equals(((MessageSummary) obj).id));
    }

    public boolean isStarred() {
        return this.starred;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    public boolean isUnread() {
        return this.unread;
    }

    public void setLabel(CharSequence charSequence) {
        this.label = charSequence;
    }
}
