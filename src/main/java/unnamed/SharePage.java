package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One share target of the sharing sheet: an app or a destination, with its label and icon.
 */
public class SharePage {
    public final long id;
    public final String title;
    public final Drawable icon;

    public SharePage(long id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public long getId() {
        return id;
    }
}
