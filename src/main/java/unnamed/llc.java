package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import androidx.core.view.ViewCompat;

/**
 * View helpers that work on every supported version, handed on to androidx ViewCompat.
 */
public final class llc {
    private llc() {
    }

    /** Sets the view's base elevation. */
    public static void D0(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }

    /** Sets the view's background drawable. */
    public static void z0(View view, Drawable background) {
        ViewCompat.setBackground(view, background);
    }
}
