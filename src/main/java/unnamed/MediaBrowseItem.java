package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MediaBrowseItem {

    public boolean loading;
    public String title;
    public String subtitle;
    public String description;
    public String url;
    public long size;
    public long timestamp;
    public boolean hidden;
    public boolean expanded;
    public MediaItem7 thumbnail;
    public String type;
    public List<MediaItem2> children;
    public boolean pinned = false;
    public boolean visible = false;
    public boolean enabled = true;
    /** A shared link's item: the avatar of the user who shared it (subtitle holds that user's name). */
    public String invitingUserAvatar;

    public final String key;

    /**
     * The children list starts out empty rather than null.
     */
    public MediaBrowseItem(String key) {
        this.key = key;
        children = new ArrayList<>();
    }

    /** A shared link's item names the user who shared it. */
    public boolean hasInvitingUser() {
        return subtitle != null;
    }

    public boolean isLoaded() {
        return !loading;
    }

    /**
     * The type is compared to literals, so a null type counts as neither a collection nor media
     * items.
     */
    public boolean isCollection() {
        return "collections".equals(type);
    }

    public boolean isMediaItems() {
        return "mediaitems".equals(type);
    }
}
