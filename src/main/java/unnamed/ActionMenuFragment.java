/*
 * Action dialog that disables some actions when the account is read-only. Each time the action set
 * changes, it walks the children of the actions layout and asks isActionEnabled about every
 * ActionView. It then sets the enabled state and dims the icon and text of disabled entries to 40%
 * alpha. The nested builder creates this subclass instead of a plain ActionsDialog, so states are
 * applied to the dialogs it builds.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.actions.ActionView;
import com.brirotix.ui.components.actions.ActionsDialog;

public final class ActionMenuFragment extends ActionsDialog {

    @Override
    public void onActionsChanged() {
        super.onActionsChanged();
        // Runs after the base handling, so states are applied to the action views as they stand
        // once it has finished.
        updateActionStates();
    }

    /**
     * The export, remove_from_midrive and save_files actions are enabled only when isAccountRo is
     * false. Every other action id stays enabled.
     */
    public final boolean isActionEnabled(final ActionView action, final boolean isAccountRo) {
        switch (action.getId()) {
            case R.id.action_export:
            case R.id.action_remove_from_midrive:
            case R.id.action_save_files:
                return !isAccountRo;
        }
        return true;
    }

    public final void updateActionStates() {
        // isReadOnly is inherited; one read is shared by every row. Children that are not
        // ActionView are skipped.
        final var disableCommonActions = isReadOnly();
        for (int i = 0; i < actionsLayout.getChildCount(); i++) {
            final View view = actionsLayout.getChildAt(i);
            if (view instanceof ActionView) {
                final var actionView = (ActionView) view;
                final var enabled = isActionEnabled(actionView, disableCommonActions);
                actionView.setEnabled(enabled);
                actionView.getIcon().setAlpha(enabled ? 1f : 0.4f);
                actionView.getTextView().setAlpha(enabled ? 1f : 0.4f);
            }
        }
    }

    public static class ActionMenuFragmentBuilder extends ActionsDialog.Builder {

        @Override
        public ActionsDialog build() {
            final ActionMenuFragment dialog = new ActionMenuFragment();
            // Copies the builder's arguments onto the fragment, so they are kept when the fragment
            // is recreated.
            dialog.setArguments(getArgs());
            return dialog;
        }
    }

    public static ActionMenuFragmentBuilder newBuilder2() {
        return new ActionMenuFragment.ActionMenuFragmentBuilder();
    }
}
