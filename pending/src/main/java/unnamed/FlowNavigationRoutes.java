package unnamed;

import android.os.Bundle;

/**
 * The create-drive flow's first route: the drive's name, under the request id that the name step
 * pairs with its create result.
 */
public final class FlowNavigationRoutes {

    private FlowNavigationRoutes() {
    }

    public static FragmentRequest newRequest(String requestId) {
        Bundle args = new Bundle();
        args.putString("requestId", requestId);
        return new FragmentRequest(FlowAddMiDriveNameFragment.class, args);
    }
}
