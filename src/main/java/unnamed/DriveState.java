package unnamed;

import android.util.LongSparseArray;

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
    /** The drive's name, its items by media id, its page count and sort option (ItemRegistry2.mode). */
    public final String name;
    public final LongSparseArray<MediaItem2> items;
    public final int pageCount;
    public final int sortOption;
    /** The drive's row is gone, so the drive is shown as it was last read and takes no changes. */
    public final boolean archived;
    /** The drive's chat messages (its comments) that the user has not seen. */
    public final int unreadMessageCount;
    /** Items being added, which stand in the layout under negative ids until they are stored. */
    public final int pendingItemCount;

    public DriveState(ItemRegistry2 registry) {
        this.drive = registry.driveInfo;
        this.newItemCount = registry.driveInfo != null ? registry.driveInfo.unseenItems : 0;
        this.commentCount = registry.commentsCount;
        this.members = registry.members != null ? registry.members : Collections.<DriveMember>emptyList();
        this.name = registry.name;
        this.items = registry.itemsById;
        this.pageCount = registry.pages.size();
        this.sortOption = registry.mode;
        this.archived = registry.driveInfo == null;
        this.unreadMessageCount = registry.driveInfo != null ? registry.driveInfo.unseenComments : 0;
        int pending = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.keyAt(i) < 0) {
                pending++;
            }
        }
        this.pendingItemCount = pending;
    }
}
