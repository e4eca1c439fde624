/*
 * Runnable base that runs execute only after a check passes, by default the premium flag in
 * CacheManager's state, and otherwise falls back to ConfirmDialog; subclasses supply execute and
 * may override the check, the dialog flag and the denial hook.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

/**
 * A runnable that calls {@link #execute()} right away when {@link #isAllowed()} holds,
 * and otherwise shows a confirmation dialog first.
 */
public abstract class ConfirmedAction implements Runnable {

    public Dialogs.DialogKind dialogStyle = Dialogs.DialogKind.DEFAULT_DIALOG;

    public final FragmentManager activity;

    public ConfirmedAction(FragmentManager activity) {
        this.activity = activity;
    }

    public ConfirmedAction(FragmentManager activity, Dialogs.DialogKind style) {
        Dialogs.DialogKind driveStyle = Dialogs.DialogKind.MI_DRIVE_DIALOG;
        this.activity = activity;
        this.dialogStyle = style;
    }

    @Override
    public final void run() {
        if (isAllowed()) {
            execute();
        } else {
            // Passes execute and onDenied to the dialog as callbacks, together with the
            // needsDialog flag and the chosen dialog style.
            ConfirmDialog.show(activity, needsDialog(),
                    this::execute,
                    this::onDenied,
                    dialogStyle);
        }
    }

    public boolean isAllowed() {
        return CacheManager.getInstance().getStateFlags().isPremium();
    }

    public boolean needsDialog() {
        return false;
    }
    public void onDenied() {}

    public abstract void execute();
}
