/*
 * Security-gated collection screen. Once the view model reports authentication, the ARG_ACTION
 * argument is sent through ActionRouter once. The submitted flag is kept in the saved instance
 * state, so a recreated fragment does not send it again. The toolbar gets a back icon and title
 * when listeners start.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

public final class ProtectedCollectionFragment extends SecurityCodeResetFragment {

    /**
     * Set before the action is dispatched and saved under KEY_SUBMITTED.
     */
    public boolean submitted = false;

    private void setupToolbar() {
        ToolbarView toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setTitle(R.string.protected_collection_name);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        setupToolbar();
    }

    @Override
    public void onSecurityStateChanged() {
        super.onSecurityStateChanged();
        // invalidate runs after every security change, whether or not authentication succeeded.
        if (viewModel.isAuthenticated()) loadArgumentsOnce();
        invalidate();
    }

    public final void loadArgumentsOnce() {
        Bundle args = getArguments();
        // Without arguments nothing is sent; a missing ARG_ACTION sends action 0.
        if (args != null && !submitted) {
            // Set before dispatching, so a nested call reaching here during dispatch sees true and
            // stops.
            submitted = true;
            ActionRouter.forAction(args.getInt("ARG_ACTION", 0)).dispatchTo(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the flag only when there is saved state; a fresh fragment starts with false.
        if (savedInstanceState != null) {
            submitted = savedInstanceState.getBoolean("KEY_SUBMITTED", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_SUBMITTED", submitted);
    }
}
