package unnamed;

import java.util.ArrayList;

/**
 * The items shown under one parent item; selected tells whether the group is open, so that its
 * items are laid out right after the parent.
 */
public class GroupedItems {
    public final long parentItemId;
    public final ArrayList<MediaItem2> items = new ArrayList<>();
    public boolean selected;

    public GroupedItems(long parentItemId) {
        this.parentItemId = parentItemId;
    }
}
