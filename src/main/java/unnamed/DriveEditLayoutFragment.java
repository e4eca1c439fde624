package unnamed;

import com.brirotix.orbic.R;

/**
 * The tablet drive's "Edit layout" drawer screen: the drive's sections, with their edit and delete
 * menus and the arrange button, while the drive's grid is in edit mode.
 */
public final class DriveEditLayoutFragment extends MiDrivePagesFragment {

    @Override
    public void updatePullState() {
        super.updatePullState();
        getToolbar().setTitle(R.string.mi_drive_drawer_edit_layout);
    }
}
