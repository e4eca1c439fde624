package unnamed;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.InputConnectionCompat;

/**
 * Wraps an editor's InputConnection so that rich content the keyboard commits reaches the
 * listener.
 */
public final class ContentInputConnectionHelper {

    public interface Listener {
        /** @return whether the content was consumed. */
        boolean onCommitContent(ContentInfoRecord info, int flags, Bundle opts);
    }

    private ContentInputConnectionHelper() {
    }

    public static InputConnection wrap(InputConnection connection, EditorInfo info, Listener listener) {
        return InputConnectionCompat.createWrapper(connection, info,
                (content, flags, opts) -> listener.onCommitContent(new ContentInfoRecord(content), flags, opts));
    }
}
