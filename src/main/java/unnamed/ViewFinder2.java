package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Looks a view up by id in an activity or under a view, typed as the caller's field.
 */
public final class ViewFinder2 {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
