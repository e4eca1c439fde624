package unnamed;

/**
 * The media items of one device folder (argument "folderId"), with the selection mode, action menu
 * and focus message of BaseMediaItemsFragment; the large screens' variant of the folder route.
 */
public class DeviceFolderItemsFragment extends BaseMediaItemsFragment {
}
