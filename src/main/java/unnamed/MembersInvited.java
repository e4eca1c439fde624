package unnamed;

import java.util.List;

/**
 * Published when members were invited to a MiDrive: the drive's cloud id and the statuses the
 * server returned for the invitations.
 */
public final class MembersInvited {
    public final long cloudId;

    public final List statuses;

    public MembersInvited(long cloudId, List statuses) {
        this.cloudId = cloudId;
        this.statuses = statuses;
    }
}
