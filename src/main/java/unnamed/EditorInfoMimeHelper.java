package unnamed;

import android.view.inputmethod.EditorInfo;

import androidx.core.view.inputmethod.EditorInfoCompat;

/**
 * Tells the keyboard which kinds of rich content (e.g. "image/*") an editor accepts.
 */
public final class EditorInfoMimeHelper {
    private EditorInfoMimeHelper() {
    }

    public static void setAcceptedMimeTypes(EditorInfo info, String[] mimeTypes) {
        EditorInfoCompat.setContentMimeTypes(info, mimeTypes);
    }
}
