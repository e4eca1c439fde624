package unnamed;

import com.brirotix.ui.sidebar.SectionRoutes;

/**
 * The phone's list of device folders; a folder opens in its phone items route.
 */
public class DeviceFolderFragment extends DeviceFoldersFragment {

    @Override
    public void openItem(long folderId) {
        removeFromHost(SectionRoutes.DeviceFolderRoutes.folderRoute(folderId));
    }
}
