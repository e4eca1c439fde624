package unnamed;

import java.util.HashSet;

/**
 * Which of Discover's tags are selected: all of them, or those chosen one by one, as the tag
 * screen that is shown marks its own.
 */
public final class DiscoverState {
    private static final DiscoverState INSTANCE = new DiscoverState();

    public final HashSet<Long> selectedTagIds = new HashSet<>();
    public boolean allTagsSelected;

    public static DiscoverState getInstance() {
        return INSTANCE;
    }

    /** Selecting all tags, or none, drops the single choices. */
    public synchronized void setAllTagsSelected(boolean selected) {
        allTagsSelected = selected;
        selectedTagIds.clear();
    }

    public synchronized void setTagSelected(long tagId, boolean selected) {
        if (selected) {
            selectedTagIds.add(tagId);
        } else {
            selectedTagIds.remove(tagId);
        }
    }
}
