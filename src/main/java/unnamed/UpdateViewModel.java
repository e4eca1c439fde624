package unnamed;

import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * The sign-in screen's state that outlives its recreation: the same in-app update helper as the
 * home screen's, under the names that LoginActivity calls.
 */
public class UpdateViewModel extends SidebarViewModel {
}
