/*
 * A two-button warning dialog built on BaseDialog: setupContent fills the image, title, message
 * and both button texts, and setupButtons makes both buttons visible. Callers go through the
 * static helpers, which store the runnables and kind in fields before showing it. The positive
 * button logs out the LoginSession, dismisses, then runs confirmAction; the negative button
 * dismisses, then runs deniedAction. A MI_DRIVE_DIALOG kind switches to the dark theme once the
 * view exists.
 */
package unnamed;

import com.brirotix.orbic.R;

public class ConfirmDialog extends BaseDialog {
    public Runnable confirmAction;
    public Runnable deniedAction;
    public Dialogs.DialogKind kind = Dialogs.DialogKind.DEFAULT_DIALOG;

    /**
     * The confirmation a ConfirmedAction asks for: without showDialog the action runs at once;
     * otherwise the positive button runs it and the negative one runs onDenied.
     */
    public static void show(androidx.fragment.app.FragmentManager manager, boolean showDialog, Runnable action,
            Runnable onDenied, Dialogs.DialogKind kind) {
        if (!showDialog) {
            action.run();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setConfirmAction(action);
        dialog.deniedAction = onDenied;
        dialog.kind = kind;
        dialog.show(manager, null);
    }

    public static void showDialog(androidx.fragment.app.FragmentManager manager) {
        // No actions are set, so the positive button only logs out and dismisses, and the negative
        // button only dismisses.
        new ConfirmDialog().show(manager, null);
    }

    /**
     * Leaves deniedAction null, so the negative button only dismisses.
     */
    public static void showWithAction(androidx.fragment.app.FragmentManager manager, Runnable action) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setConfirmAction(action);
        dialog.show(manager, null);
    }

    @Override
    public void onPositiveAction() {
        // Logout happens before confirmAction runs, so the action always sees the session already
        // ended.
        LoginSession.getInstance(getActivity()).logOut();
        dismiss();
        Runnable action = this.confirmAction;
        if (action != null) {
            action.run();
        }
    }

    @Override
    public void onNegativeAction() {
        dismiss();
        if (deniedAction != null) {
            deniedAction.run();
        }
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void setupContent() {
        this.imageView.setImageResource(2131231583);
        this.titleView.setTextResource(R.string.skip_login_warning_title);
        this.descriptionView.setTextResource(R.string.skip_login_warning_message);
        this.positiveButtonTitle.setTextResource(R.string.skip_and_reset);
        this.negativeButton.setTextResource(R.string.skip_back);
    }

    @Override
    public void onViewCreated(android.view.View rootView, android.os.Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // kind is read only here, when the view is built, so it must be assigned before show, as
        // the static show helper does.
        if (kind == Dialogs.DialogKind.MI_DRIVE_DIALOG) {
            applyDarkTheme();
        }
    }

    @Override
    public void setupButtons() {
        this.positiveButtonLayout.setVisibility(0);
        this.negativeButton.setVisibility(0);
    }

    public final void setConfirmAction(Runnable runnable) {
        this.confirmAction = runnable;
    }
}
