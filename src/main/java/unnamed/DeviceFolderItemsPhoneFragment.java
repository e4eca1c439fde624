package unnamed;

/**
 * The media items of one device folder on a phone: the folder route that the phone's list of
 * device folders opens.
 */
public final class DeviceFolderItemsPhoneFragment extends DeviceFolderItemsFragment {
}
