package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A base_dialog confirmation of an action on media items. The action's arguments, a
 * DeleteMediaItemsBuilder's bundle, come under "actionBuilder"; performAction runs the action
 * (the delete that they describe, unless a subclass runs another), and executeAction runs it and
 * closes the dialog. Cancelling the dialog (back, outside touch) goes to onDismissed. By default
 * the texts come from the "title", "description", "positiveButton" and "negativeButton" arguments,
 * the positive button runs executeAction and the negative and middle buttons close the dialog.
 */
public abstract class BaseDialogFragment extends BaseDialog {

    public DeleteMediaItemsBuilder getActionBuilder() {
        Bundle args = getArguments();
        return new DeleteMediaItemsBuilder(args != null ? args.getBundle("actionBuilder") : null);
    }

    /** The argument under the key, or null when there is none. */
    public Object getArgument(String key) {
        Bundle args = getArguments();
        return args != null ? args.get(key) : null;
    }

    public void performAction() {
        getActionBuilder().startDelete(requireContext());
    }

    public final void executeAction() {
        performAction();
        dismiss();
    }

    /** A dialog that is not to be shown closes at once, with no animation. */
    public void setDialogShown(boolean shown) {
        if (!shown) {
            setOpenCloseAnimation(false);
            dismiss();
        }
    }

    /** The dialog was cancelled without an answer: it closes. */
    public void onDismissed() {
        dismiss();
    }

    @Override
    public void setupContent() {
        titleView.setText((CharSequence) getArgument("title"));
        descriptionView.setText((CharSequence) getArgument("description"));
        positiveButtonTitle.setText((CharSequence) getArgument("positiveButton"));
        negativeButton.setText((CharSequence) getArgument("negativeButton"));
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(android.view.View.VISIBLE);
        negativeButton.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        executeAction();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onMiddleAction() {
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onDismissed();
    }
}
