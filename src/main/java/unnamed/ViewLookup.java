package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds views by id below a root view, as view bindings and view holders need them.
 */
public final class ViewLookup {

    private ViewLookup() {
    }

    /**
     * The first view with the id among the root's descendants, depth first; the root itself is
     * not matched. Null when there is none or the root has no children.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The view with the id in the root's tree, the root included, or null.
     */
    public static View findChildView(View rootView, int id) {
        return rootView.findViewById(id);
    }

    /**
     * Like findChildView, but a missing view is an error that names the id.
     */
    public static View requireViewById(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this View: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
