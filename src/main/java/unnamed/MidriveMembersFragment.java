/*
 * Members screen for a drive. It always shows the offline bar, sets its own title and back icon,
 * and tracks a screen event on start. On add-members it calls CollectionHelper.show when
 * CacheManager is supported, or otherwise removes the drive's shared route from the host.
 */
package unnamed;

import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SectionRoutes;

public class MidriveMembersFragment extends MiDriveMembersFragment2 {

    @Override
    public boolean showOfflineBar() {
        return true;
    }

    @Override
    public void updateTitle() {
        super.updateTitle();

        getToolbar().setTitle(R.string.midrive_members_title);
        getToolbar().setNavigationIcon(R.drawable.i_24_nav_back);
    }

    @Override
    public void onAddMembersClicked() {
        if (!isActive()) {
            return;
        }

        if (CacheManager.getInstance().isSupported()) {
            CollectionHelper.show(getFragmentManager());
        } else {
            removeFromHost(SectionRoutes.MiDriveRoutes.miDriveSharedRoute(getMiDriveId()));
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();

        ((TrackedEvent) EventTracker.observeSettings().get(Keys.membersScreen())).track();
    }
}
