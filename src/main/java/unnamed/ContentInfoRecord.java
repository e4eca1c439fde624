package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Rich content (an image, a video) that a keyboard commits to an editor.
 */
public final class ContentInfoRecord {
    public final InputContentInfoCompat info;

    public ContentInfoRecord(InputContentInfoCompat info) {
        this.info = info;
    }

    public Uri getContentUri() {
        return info.getContentUri();
    }

    public ClipDescription getDescription() {
        return info.getDescription();
    }
}
