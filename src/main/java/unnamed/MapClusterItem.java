package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

/**
 * One place on the map: the number of items taken there, the tags they carry, and whether it is
 * the marked place, which is drawn with its own pin.
 */
public class MapClusterItem implements ClusterItem {
    public final LatLng position;
    public final String title;
    public final int count;
    public final Set<Long> tags;
    public final boolean marked;

    public MapClusterItem(LatLng position, String title, int count, Set<Long> tags, boolean marked) {
        this.position = position;
        this.title = title;
        this.count = count;
        this.tags = tags;
        this.marked = marked;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /** The snippet under the title is the item count. */
    @Override
    public String getSnippet() {
        return String.valueOf(count);
    }

    public int getCount() {
        return count;
    }

    public Set<Long> getTags() {
        return tags;
    }

    /** The place's tag: the first of its tags, or 0 when it has none. */
    public long getTagId() {
        return tags.isEmpty() ? 0 : tags.iterator().next();
    }

    public boolean isMarked() {
        return marked;
    }
}
