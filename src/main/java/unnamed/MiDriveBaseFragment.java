package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the drive screens. The drive is the one named by the ARG_MI_DRIVE_ID argument; its
 * loaded state arrives through onStateChanged, and the drive's name, the user's ownership and
 * whether the user may edit it are read from that state.
 */
public abstract class MiDriveBaseFragment extends RoutedFragment {
    public static final String ARG_MI_DRIVE_ID = "ARG_MI_DRIVE_ID";
    /** Access levels of the user on the drive: the owner, and a member who may edit. */
    public static final int LEVEL_OWNER = 0;
    public static final int LEVEL_EDITOR = 1;

    /** Null until the drive's state has been loaded. */
    public PeriodRecord currentState;

    public long getDriveId() {
        return getLongArgument(ARG_MI_DRIVE_ID, 0L);
    }

    public PeriodRecord getCurrentState() {
        return currentState;
    }

    /** Keeps the newly loaded state; subclasses bind their views after calling this. */
    public void onStateChanged(PeriodRecord state) {
        currentState = state;
    }

    public String getDriveName() {
        return currentState == null || currentState.account == null ? null : currentState.account.getTitle();
    }

    public boolean isDriveOwner() {
        return currentState != null && currentState.level == LEVEL_OWNER;
    }

    /** Read-only until the state is loaded, and for every level below an editor's. */
    public boolean isReadOnly() {
        return currentState == null || (currentState.level != LEVEL_OWNER && currentState.level != LEVEL_EDITOR);
    }

    /** Runs the action only while the screen is active and the user may edit the drive. */
    public void runIfAllowed(Runnable action) {
        if (isActive() && !isReadOnly()) {
            action.run();
        }
    }

    public void hideKeyboard() {
        View view = getView();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
