package unnamed;

/**
 * This device's media folders in the account section (the account's devices route, which phones
 * open where large screens open the storage route): the phone's list of device folders with their
 * upload switches; a folder opens in its items route.
 */
public final class AccountDevicesFragment extends DeviceFolderFragment {
}
