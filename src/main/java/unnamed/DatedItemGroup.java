package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * The media items of one month in a timeline, with how many photos (offset) and videos (length)
 * it has; closed once all of its items are loaded, selected when the whole group is.
 */
public class DatedItemGroup implements ItemGroup<MediaItem2> {
    public final Date date;
    public final ArrayList<MediaItem2> items = new ArrayList<>();
    public int offset;
    public int length;
    public boolean closed;
    public boolean selected;

    public DatedItemGroup(Date date) {
        this.date = date;
    }

    /** A group is identified by its date. */
    @Override
    public long getId() {
        return date.getTime();
    }

    @Override
    public ArrayList<MediaItem2> getItems() {
        return items;
    }
}
