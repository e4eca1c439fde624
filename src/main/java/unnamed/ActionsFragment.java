/*
 * Extends the actions dialog so that, after listeners hear of start, each action view in the
 * layout is enabled or disabled and dimmed by the read-only state; the nested builder produces
 * this subclass carrying the base builder's arguments.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.actions.ActionView;
import com.brirotix.ui.components.actions.ActionsDialog;

public final class ActionsFragment extends ActionsDialog {

    public static ActionsFragment.Builder builder() {

        return new Builder();
    }

    @Override
    public void notifyListenersStart() {

        super.notifyListenersStart();

        // Read once before the loop, so every action is judged against one read-only value.
        final boolean requestModifiers = isReadOnly();

        for (int i = 0; i < actionsLayout.getChildCount(); i++) {

            View childView = actionsLayout.getChildAt(i);

            if (childView instanceof ActionView) {

                ActionView actionView = (ActionView) childView;

                final boolean isEnabled = isActionEnabled(actionView, requestModifiers);

                actionView.setEnabled(isEnabled);

                // Icon and label share one opacity; enabled views are reset to full opacity,
                // undoing earlier dimming.
                actionView.getIcon().setAlpha(isEnabled ? 1.0f : 0.4f);
                actionView.getTextView().setAlpha(isEnabled ? 1.0f : 0.4f);
            }
        }
    }

    private boolean isActionEnabled(ActionView actionView, boolean requestModifiers) {
        // Only these three ids depend on read-only mode; any other id stays enabled.
        switch (actionView.getId()) {
            case R.id.action_export:
            case R.id.action_save_files:
            case R.id.action_remove_from_midrive:
                return !requestModifiers;
            default:
                return true;
        }
    }

    public static class Builder extends ActionsDialog.Builder {

        @Override
        public ActionsDialog build() {

            ActionsFragment fragment = new ActionsFragment();

            fragment.setArguments(getArgs());

            return fragment;
        }
    }
}
