package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One shared file in the upload grid: its uri, whether it is selected for upload, and the
 * thumbnail and video flag that the thumbnail loader fills in later.
 */
public class ThumbnailItem {
    public final Uri uri;
    public boolean selected;
    public Bitmap thumbnail;
    public boolean video;

    public ThumbnailItem(Uri uri, boolean selected) {
        this.uri = uri;
        this.selected = selected;
    }
}
