package unnamed;

import android.view.View;

/**
 * The one undo bar of the app. A new action dismisses the bar that is still up, so an undo never
 * applies to anything but the last action.
 */
public final class UndoSnackbar {
    public static final UndoSnackbar INSTANCE = new UndoSnackbar();

    public View bar;

    public static UndoSnackbar getInstance() {
        return INSTANCE;
    }

    public void show(View bar) {
        dismiss();
        this.bar = bar;
        bar.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        if (bar != null) {
            bar.setVisibility(View.GONE);
            bar = null;
        }
    }
}
