package unnamed;

import android.view.View;

import androidx.lifecycle.ViewModel;

import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * The home screen's state that outlives its recreation: the in-app update helper, made once.
 */
public class SidebarViewModel extends ViewModel {
    public InAppUpdateHelper updateHelper;

    /** Makes the update helper on the first call; the immediate update flow needs nothing of the root view. */
    public void init(AppUpdateManager manager, View rootView) {
        if (updateHelper == null) {
            updateHelper = new InAppUpdateHelper(manager);
        }
    }

    public InAppUpdateHelper getUpdateHelper() {
        return updateHelper;
    }
}
