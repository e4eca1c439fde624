/*
 * Fragment that shows a back navigation icon in the accent colour and sends parent help requests
 * to showParentHelp.
 */
package unnamed;

import com.brirotix.orbic.R;

public class MiDriveFragment extends MiDriveInvitePagerFragment {
	@Override
	public void requestParentHelp() {
		showParentHelp();
	}

	@Override
	public void updateActionBar() {
		super.updateActionBar();
		this.getDataSource().setNavigationIcon(R.drawable.i_24_nav_back, R.color.accent);
	}

	@Override
	public boolean isChildTransitioning() {
		// Reads the drive id stored under "miDriveId" in the arguments, removes that comment
		// route, and then always reports true.
		removeFromHostIfPresent(PickerNavigation.driveCommentRoute(this.getArguments().getLong("miDriveId")));
		return true;
	}
}
