package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * What the action bar shows in selection mode: how many of the items are selected, and the
 * screen's menu button. Counts and button set before the view exists are applied when it binds.
 */
public final class SelectionCountLayout implements CustomLayout {
    public final ToolbarView toolbar;
    public View view;
    public TextView countView;
    public ViewGroup menuContainer;
    public ActionButton menuButton;
    public int selectedCount;
    public int totalCount;

    public SelectionCountLayout(ToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.selection_count_action_bar, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        this.view = view;
        countView = view.findViewById(R.id.selection_count_text);
        menuContainer = view.findViewById(R.id.selection_count_menu);
        bindCounts();
        bindMenuButton();
    }

    @Override
    public void onShow(long duration) {
        if (view != null) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(duration).start();
        }
    }

    @Override
    public void onHide(long duration) {
        if (view != null) {
            view.animate().alpha(0f).setDuration(duration).start();
        }
    }

    public void setMenuButton(ActionButton button) {
        if (menuButton != button) {
            menuButton = button;
            bindMenuButton();
        }
    }

    public void setCounts(int selected, int total) {
        selectedCount = selected;
        totalCount = total;
        bindCounts();
    }

    private void bindCounts() {
        if (countView != null) {
            countView.setText(countView.getResources().getString(R.string.selection_count_title, selectedCount, totalCount));
        }
    }

    private void bindMenuButton() {
        if (menuContainer == null) {
            return;
        }
        menuContainer.removeAllViews();
        if (menuButton != null) {
            View buttonView = menuButton.inflate(LayoutInflater.from(menuContainer.getContext()));
            // The button's view is kept across layouts, so it leaves the one it was in before.
            if (buttonView.getParent() instanceof ViewGroup) {
                ((ViewGroup) buttonView.getParent()).removeView(buttonView);
            }
            menuContainer.addView(buttonView);
        }
    }
}
