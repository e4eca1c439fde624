package unnamed;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One button of an action bar or sidebar menu, built from a layout. The view is inflated once and
 * kept, so the state set before inflation (enabled, visible, hidden, active) is applied when it
 * binds, and later changes go straight to the view.
 */
public class ActionButton {

    /** Decorates the inflated view once, after the click listener is set. */
    public interface ViewBinder {
        void bind(View view);
    }

    public final int layoutId;
    public final View.OnClickListener clickListener;
    public final ViewBinder viewBinder;
    public View view;
    public boolean enabled = true;
    public boolean visible = true;
    public boolean hidden = false;
    public boolean active = false;

    public ActionButton(int layoutId, View.OnClickListener clickListener) {
        this(layoutId, clickListener, null);
    }

    public ActionButton(int layoutId, View.OnClickListener clickListener, ViewBinder viewBinder) {
        this.layoutId = layoutId;
        this.clickListener = clickListener;
        this.viewBinder = viewBinder;
    }

    /** Inflates the layout on first call; later calls return the same view. */
    public View inflate(LayoutInflater inflater) {
        if (view == null) {
            bindView(inflater.inflate(layoutId, null, false));
        }
        return view;
    }

    public void bindView(View view) {
        this.view = view;
        view.setOnClickListener(clickListener);
        if (viewBinder != null) {
            viewBinder.bind(view);
        }
        applyState();
    }

    public View getView() {
        return view;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        applyState();
    }

    /** Visible is the screen's state; hidden is a setting that hides the button in any state. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        applyState();
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        applyState();
    }

    public void setActive(boolean active) {
        this.active = active;
        applyState();
    }

    public void applyState() {
        if (view != null) {
            view.setEnabled(enabled);
            view.setActivated(active);
            view.setVisibility(visible && !hidden ? View.VISIBLE : View.GONE);
        }
    }
}
