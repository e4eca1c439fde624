/*
 * A serializable record built from a DriveMember's member id, user id, avatar file id, role and
 * display name, plus a key and flags passed in by the caller.
 */
package unnamed;

import java.io.Serializable;

public class SnapshotRecord implements Serializable {

    public final long timestamp;

    public final int flags;

    public final String key;

    public final Long firstSeen;

    public final Long lastSeen;

    public final int count;

    public final String label;

    public SnapshotRecord(final DriveMember pathRecord, final String value, final int valueFlag) {
        this.timestamp = pathRecord.getMemberId();
        this.firstSeen = pathRecord.getUserId();
        this.lastSeen = pathRecord.getAvatarFileId();
        this.count = pathRecord.getRole();
        this.label = pathRecord.getDisplayName();
        this.key = value;
        this.flags = valueFlag;
    }
}
