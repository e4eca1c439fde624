package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The places that the discover map shows and the one of them that is selected (null for none).
 */
public final class TagSelection {
    public static final TagSelection EMPTY = new TagSelection(Collections.<Tag>emptyList(), null);

    public final List<Tag> cursors;
    public final Tag tag;

    public TagSelection(List<Tag> cursors, Tag tag) {
        this.cursors = cursors != null ? cursors : Collections.<Tag>emptyList();
        this.tag = tag;
    }

    public List<Tag> getCursors() {
        return cursors;
    }

    public Tag getTag() {
        return tag;
    }

    /** The map shows only when there are places on it. */
    public boolean isMapVisible() {
        return !cursors.isEmpty();
    }
}
