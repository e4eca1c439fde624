/*
 * After the base refresh, sets the toolbar title and a cross navigation icon with the accent
 * color; adding members either shows a dialog through CollectionHelper or routes to another
 * screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public class MiDriveMembersFragment extends MiDriveMembersFragment2 {

    @Override
    public void updatePullState() {
        super.updatePullState();
        ToolbarView toolbar = getDataSource();
        toolbar.setTitle(R.string.midrive_members_title);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_cross,
                R.color.accent
        );

    }


    @Override
    public void onAddMembersClicked() {
        if (!isActive()) {
            return;
        }

        // When the cache manager reports support, the helper is shown and the route change below
        // is skipped.
        if (CacheManager.getInstance().isSupported()) {

            CollectionHelper.show(getFragmentManager());
            return;

        }

        removeFromHost(PickerNavigation.driveCommentsRoute(getMiDriveId()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.mi_drive_drawer_list, container, false);
    }
}
