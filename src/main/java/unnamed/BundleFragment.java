/*
 * Edit-style fragment whose apply action pushes the default app flow to its host; it builds its
 * arguments exactly as the parent does.
 */
package unnamed;

import android.os.Bundle;

public final class BundleFragment extends EditStyleFragment {

    public static Bundle newArguments(int style, Bundle bundle) {
        return EditStyleFragment.newArguments(style, bundle);
    }

    @Override
    public void onActionApplied() {
        pushToHost(AppFlowFactory.defaultFlow());
    }
}
