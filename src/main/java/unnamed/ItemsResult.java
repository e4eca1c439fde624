package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tag items loader delivers: the tag, its items, the flat list that the screen shows
 * (place header, section headers and items), the place sections, whether the session is ready, and
 * how many photos and videos the items hold.
 */
public class ItemsResult {
    public final AlbumItem2 tag;
    public final ItemMap<MediaItem2> items;
    public final ArrayList<Object> list;
    public final List<Section> sections;
    public final boolean loggedIn;
    public final int photoCount;
    public final int videoCount;

    public ItemsResult(AlbumItem2 tag, ItemMap<MediaItem2> items, ArrayList<Object> list, List<Section> sections,
                       boolean loggedIn, int photoCount, int videoCount) {
        this.tag = tag;
        this.items = items;
        this.list = list;
        this.sections = sections;
        this.loggedIn = loggedIn;
        this.photoCount = photoCount;
        this.videoCount = videoCount;
    }

    /** The items taken at one place, shown under that place's header. */
    public static class Section extends DiscoverItems.Header implements ItemGroup<MediaItem2> {
        public final MapItem tag;
        public final List<MediaItem2> items;
        /** The header's index in the flat list, set when the list is built. */
        public int position;

        public Section(MapItem tag, List<MediaItem2> items) {
            super(tag);
            this.tag = tag;
            this.items = items;
        }

        /** A section is known by its place's tag id. */
        @Override
        public long getId() {
            return tag.getId();
        }

        @Override
        public List<MediaItem2> getItems() {
            return items;
        }
    }
}
