package unnamed;

import android.os.Bundle;

/**
 * Factory for picker and midrive fragment routes.
 */
public class PickerNavigation {

    /**
     * Creates the picker route using the built action tree.
     *
     * @param action action subtree for the picker root action
     * @return picker fragment route
     */
    public static FragmentSpec pickerRoute(Bundle action) {
        Bundle args = new Bundle();
        // "mode" and "actionBuilder" go together into one bundle that only
        // TabletFilePickerFragment receives.
        args.putInt("mode", 6);
        args.putBundle("actionBuilder", action);
        return new FragmentSpec(com.brirotix.picker.TabletFilePickerFragment.class, args);
    }

    /**
     * Creates the midrive folder picker route.
     *
     * @param midriveId midrive identifier
     * @return picker fragment route
     */
    public static FragmentSpec driveFolderRoute(long midriveId) {
        Bundle args = new Bundle();
        // The drive's folders are its pages: the pages list picks one (it reads the drive from the
        // drive screen that hosts it).
        args.putLong("miDriveId", midriveId);
        return new FragmentSpec(MiDrivePagesFragment.class, args);
    }

    /**
     * Creates the midrive folder picker route that takes the midrive id as an argument.
     *
     * @param midriveId midrive identifier
     * @return picker fragment route
     */
    public static FragmentSpec driveFolderArgRoute(long midriveId) {
        Bundle args = new Bundle();
        args.putLong("ARG_MI_DRIVE_ID", midriveId);
        return new FragmentSpec(MiDrivePagesFragment.class, args);
    }

    /**
     * Creates the picker route with the saved picker state, placed under the
     * drive settings home route.
     *
     * @param action  action subtree for the picker root action
     * @param pickers saved picker state
     * @return picker fragment route
     */
    public static FragmentSpec pickerRouteWithState(Bundle action, Bundle pickers) {
        Bundle args = new Bundle();
        args.putBundle("actionBuilder", action);
        args.putBundle("initialState", pickers);
        // Unlike pickerRoute, this picker gets no "mode" and is asked to return its state.
        args.putBoolean("returnState", true);
        FragmentSpec picker = new FragmentSpec(TagEditFragment.class, args);
        // The returned spec is the settings home route, with the picker as its child, not the
        // picker itself.
        return driveSettingsHomeRoute().append(picker);
    }

    /**
     * Creates the MiDriveFragment route under the drive root route.
     *
     * @param midriveId media item midrive id
     * @return fragment route specification
     */
    public static FragmentSpec driveCommentsRoute(long midriveId) {
        Bundle args = new Bundle();
        args.putLong("miDriveId", midriveId);
        // Each call builds a fresh root through driveRootRoute, so no parent spec is shared
        // between routes.
        return driveRootRoute().append(new FragmentSpec(MiDriveFragment.class, args));
    }

    /**
     * Creates the MiDriveMembersFragment route under the drive root route.
     *
     * @param midriveId media item midrive id
     * @return fragment route specification
     */
    public static FragmentSpec driveCommentRoute(long midriveId) {
        Bundle args = new Bundle();
        args.putLong("miDriveId", midriveId);
        return driveRootRoute().append(new FragmentSpec(MiDriveMembersFragment.class, args));
    }

    /**
     * Creates the root fragment of the MiDrive screen router
     */
    public static FragmentSpec driveRootRoute() {
        // No arguments are given here, and a new instance is created on every call.
        FragmentSpec driveRoote = new FragmentSpec(RouteHostFragment.class);
        return driveRoote;
    }

    /**
     * Creates the route of the drive's edit-layout drawer screen.
     *
     * @param miDriveId midrive identifier
     * @return edit layout fragment route
     */
    public static FragmentSpec editLayout(long miDriveId) {
        Bundle args = new Bundle();
        args.putLong("miDriveId", miDriveId);
        return new FragmentSpec(DriveEditLayoutFragment.class, args);
    }

    /**
     * Creates the home midrive route
     *
     * @return home midrive fragment route
     */
    public static FragmentSpec driveHomeRoute() {
        return new FragmentSpec(MiDrivePagesFragment.class);
    }

    /**
     * Creates the midrive settings route under the drive settings home route.
     *
     * @param miDriveId midrive identifier
     * @return settings route specification
     */
    public static FragmentSpec driveSettingsRoute(long miDriveId) {
        Bundle args = new Bundle();
        args.putLong("ARG_MI_DRIVE_ID", miDriveId);
        // The id key matches driveFolderArgRoute ("ARG_MI_DRIVE_ID"), not the "miDriveId" used by
        // the other drive routes.
        return driveSettingsHomeRoute().append(new FragmentSpec(DriveSettingsFragment.class, args));
    }

    /**
     * Creates the home drive settings route
     *
     * @return drive settings home route
     */
    public static FragmentSpec driveSettingsHomeRoute() {
        return new FragmentSpec(EmptyFragment2.class);
    }

}
