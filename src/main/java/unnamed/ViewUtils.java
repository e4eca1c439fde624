package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

/**
 * View look-ups by id, typed by the caller's assignment, and dp conversion.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The view with the id under root, or null when there is none. */
    public static View findView(View root, int id) {
        return root.findViewById(id);
    }

    /** Same look-up as findView, typed by the caller's assignment. */
    public static <T extends View> T findById(View root, int id) {
        return root.findViewById(id);
    }

    /** The view with the id in the activity's window, or null when there is none. */
    public static <T extends View> T findInActivity(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The view with the id under root; throws when the layout lacks it. */
    public static <T extends View> T findRequiredView(View root, int id) {
        T view = findById(root, id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID 0x" + Integer.toHexString(id) + " was not found");
        }
        return view;
    }

    /** Density-independent pixels to whole pixels, rounded. */
    public static int dpToPx(Resources resources, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
