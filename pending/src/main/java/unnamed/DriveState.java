package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The loaded drive as the phone drive screen's top bar shows it: the drive's row (null when it is
 * gone), its items that the user has not seen, its comments and its members.
 */
public final class DriveState {
    public final MediaItem7 drive;
    public final int newItemCount;
    public final int commentCount;
    public final List<DriveMember> members;

    public DriveState(ItemRegistry2 registry) {
        this.drive = registry.driveInfo;
        this.newItemCount = registry.driveInfo != null ? registry.driveInfo.unseenItems : 0;
        this.commentCount = registry.commentsCount;
        this.members = registry.members != null ? registry.members : Collections.<DriveMember>emptyList();
    }
}
