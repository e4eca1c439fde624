package unnamed;

import android.os.Bundle;

/**
 * The routes of the create-drive flow that FlowNavigationFragment hosts.
 */
public final class FlowNavigationRoutes {

    private FlowNavigationRoutes() {
    }

    /** The flow's first screen, the new drive's name; its results come back under requestId. */
    public static FragmentRequest newRequest(String requestId) {
        Bundle args = new Bundle();
        args.putString("requestId", requestId);
        return new FragmentRequest(FlowAddMiDriveNameFragment.class, args);
    }

    /** The flow's second screen once the drive is made: inviting friends to it. */
    public static FragmentSpec forDrive(long miDriveId) {
        Bundle args = new Bundle();
        args.putLong("miDriveId", miDriveId);
        return new FragmentSpec(FlowInvitePagerFragment.class, args);
    }
}
