/*
 * Adapts a query row over the MiDriveCommentsTable schema to MessageItem, with each getter passing
 * one fixed column to an inherited accessor. The constructor takes the columns to request. Getters
 * are tied to columns by this class alone: getCreatedAt uses cloudIdColumn, getUpdatedAt uses
 * userIdColumn and getSize uses createdOnColumn.
 */
package unnamed;

public final class MessageRecord extends BaseQuery<MessageRecord> implements MessageItem {

    public MessageRecord(Column[] requestedColumns) {
        super(MiDriveCommentsTable.getSchema(), requestedColumns);
    }

    @Override
    public Long getMediaItemId() {
        return i0(MiDriveCommentsTable.mediaItemIdColumn);
    }

    @Override
    public String getMessage() {
        return j0(MiDriveCommentsTable.messageColumn);
    }

    @Override
    public boolean isSent() {
        // Each boolean getter is true when f0 yields a nonzero value for its column; isSent uses
        // failedStateColumn, isRead uses isNewColumn and isStarred uses syncMessageColumn.
        return f0(MiDriveCommentsTable.failedStateColumn) != 0;
    }

    @Override
    public long getId() {
        return g0(MiDriveCommentsTable.commentIdColumn);
    }

    @Override
    public Long getCreatedAt() {
        return i0(MiDriveCommentsTable.cloudIdColumn);
    }

    @Override
    public boolean isRead() {
        return f0(MiDriveCommentsTable.isNewColumn) != 0;
    }

    @Override
    public Long getUpdatedAt() {
        return i0(MiDriveCommentsTable.userIdColumn);
    }

    @Override
    public boolean isStarred() {
        return f0(MiDriveCommentsTable.syncMessageColumn) != 0;
    }

    @Override
    public long getSize() {
        return g0(MiDriveCommentsTable.createdOnColumn);
    }

}
