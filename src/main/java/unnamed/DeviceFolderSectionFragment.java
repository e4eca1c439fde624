package unnamed;

import com.brirotix.ui.sidebar.SectionRoutes;

/**
 * The tablet's list of device folders; a folder opens in the tablet's focus variant of its
 * items route.
 */
public class DeviceFolderSectionFragment extends DeviceFoldersFragment {

    @Override
    public void openItem(long folderId) {
        removeFromHost(SectionRoutes.DeviceFolderRoutes.folderFocusIdRoute(folderId));
    }
}
