package unnamed;

import android.view.View;
import androidx.core.view.ViewCompat;

/**
 * View calls that work on every version, handed on to androidx ViewCompat.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void stopNestedScroll(View view) {
        ViewCompat.stopNestedScroll(view);
    }
}
