package unnamed;

import android.graphics.Rect;

/**
 * A drive page as the cover picker shows it: the page's items keyed by media id (request), the
 * id of the item to start on, the page's title and its cover crop. visible is false on a copy
 * that only carries the previous result over and should not be shown as new data.
 */
public class ThumbnailInfo {
    public ItemMap<MediaItem2> request;
    public Long id;
    public String label;
    public Rect bounds;
    public boolean visible = true;
}
