package unnamed;

/**
 * A drive comment row read from the comments table, in the MessageItem form that MessageSummary is
 * built from: the author's user id comes as the update time, the creation time as the size, the
 * cloud id as the creation time (null until the comment is synced), and the sync-message,
 * failed-state and is-new flags as starred, sent and read, as MessageRecord reads them.
 */
public final class MessageSummaryRecord extends BaseQuery<MessageSummaryRecord> implements MessageItem {
    public MessageSummaryRecord(Column... columns) {
        super(MiDriveCommentsTable.getSchema(), columns);
    }

    @Override
    public long getId() {
        return getLong(MiDriveCommentsTable.commentIdColumn);
    }

    @Override
    public Long getUpdatedAt() {
        return getNullableLong(MiDriveCommentsTable.userIdColumn);
    }

    @Override
    public Long getMediaItemId() {
        return getNullableLong(MiDriveCommentsTable.mediaItemIdColumn);
    }

    @Override
    public String getMessage() {
        return getString(MiDriveCommentsTable.messageColumn);
    }

    @Override
    public long getSize() {
        return getLong(MiDriveCommentsTable.createdOnColumn);
    }

    @Override
    public Long getCreatedAt() {
        return getNullableLong(MiDriveCommentsTable.cloudIdColumn);
    }

    @Override
    public boolean isStarred() {
        return getInt(MiDriveCommentsTable.syncMessageColumn) != 0;
    }

    @Override
    public boolean isSent() {
        return getInt(MiDriveCommentsTable.failedStateColumn) != 0;
    }

    @Override
    public boolean isRead() {
        return getInt(MiDriveCommentsTable.isNewColumn) != 0;
    }
}
