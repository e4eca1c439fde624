/*
 * Each time listeners start, shows either the security-code view or a child route, depending on
 * whether the view model reports authentication. When the user is authenticated and the code view
 * is still visible, it asks on the IO scheduler whether to suggest a fingerprint and reacts on the
 * main thread. The toolbar is configured only when no visible child fragment owns it.
 */
package unnamed;

import android.view.View;

import com.brirotix.orbic.R;

public final class CheckSecurityCodeContentFragment extends SecurityCodeResetFragment {

    private void configureToolbar() {
        ToolbarView toolbar = getDataSource();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setTitle(R.string.protected_collection_name);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        boolean hasCode = viewModel.isAuthenticated();
        Logger5.debug("CheckSecurityCodeContentFragment", "hasSecurityCode: %b", hasCode);

        if (!hasCode) {
            // Without authentication the forgot dialog is toggled off.
            postToggleForgotDialog(false);
        } else if (securityCodeView.getVisibility() == View.VISIBLE) {
            CheckSecurityCodeContentFragment self = this;
            viewModel.shouldSuggestFingerprint().subscribeOn(SchedulerProvider.getIoScheduler()).observeOn(MainThreadScheduler.get()).subscribe(enabled -> self.suggestFingerprint(enabled));
        }

        securityCodeView.setVisibility(hasCode ? View.GONE : View.VISIBLE);
        navigateToRoute(hasCode ? "com.brirotix.app.AppFragment.ROUTE_FRAGMENT"
                : "com.brirotix.app.AppFragment.NO_FRAGMENT");

        RoutedFragment fragment = getChildRoute();
        if(fragment != null) fragment.setPageStyle(getDataSource());
        // A visible child route keeps its own toolbar, so this fragment's title and back icon are
        // skipped.
        if (fragment != null && fragment.getUserVisibleHint()) return;

        configureToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
        invalidate();
    }

    public final void suggestFingerprint(Boolean enabled) throws Exception {
        Logger5.debug("CheckSecurityCodeContentFragment", "suggest fingerprint: %b", enabled);

        // Only a true result opens the dialog; false leaves the screen unchanged.
        if (enabled) postToggleForgotDialog(true);
    }
}
