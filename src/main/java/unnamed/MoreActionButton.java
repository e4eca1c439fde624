package unnamed;

import android.view.View;

/**
 * The viewer's "more" button, which the viewer activity shows and hides with a view visibility
 * (hidden but in place, or out of the bar).
 */
public final class MoreActionButton extends ActionButton {

    public MoreActionButton(int layoutId, View.OnClickListener clickListener) {
        super(layoutId, clickListener);
    }

    public void setVisibility(int visibility) {
        setVisible(visibility == View.VISIBLE);
        // GONE frees the button's space in the bar, INVISIBLE keeps it.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
