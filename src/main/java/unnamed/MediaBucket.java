/*
 * Groups media items under a numeric id with a mutable selected flag; the item list starts empty
 * and is changed in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MediaBucket {
    public final long id;
    public boolean selected;
    public final List<MediaItem2> items = new ArrayList<>();

    public MediaBucket(long id) {
        this.id = id;
    }
}
