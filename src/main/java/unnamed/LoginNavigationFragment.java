/*
 * Hosts the sign-in flow as a routed container: createPresenter picks the first route from
 * premium, verification and launch flags, and each notification from the observer set in onCreate
 * runs checkLoginStep, which either finishes the activity with RESULT_OK or clears host state and
 * hands a settings or login route to removeFromHost. requiresCloudAccount gates both step
 * handlers, and the accountManager fetched in onCreate is used by all of them. In debug, test or
 * beta builds an extra menu is added whose items open endpoint, proxy and debug dialogs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

import com.brirotix.app.App;
import com.brirotix.kelzar.KelzarPreferences;
import com.brirotix.orbic.R;
import com.brirotix.sync.ActionHelper;

public final class LoginNavigationFragment extends PresenterFragment {
    /**
     * Both flags travel in the arguments bundle, so they outlive fragment re-creation;
     * skipAutoUploadTip is read in handleChildPromo, isDelayedSignIn in createPresenter and
     * requiresCloudAccount.
     */
    public static LoginNavigationFragment newInstance(boolean skipAutoUploadTip, boolean isDelayedSignIn) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_SKIP_AUTOUPLOAD_TIP, skipAutoUploadTip);
        bundle.putBoolean(ARG_IS_DELAYED_SIGN_IN, isDelayedSignIn);
        LoginNavigationFragment sparseRectFloat = new LoginNavigationFragment();
        sparseRectFloat.setArguments(bundle);
        return sparseRectFloat;
    }

    private static final String ARG_IS_DELAYED_SIGN_IN = "ARG_IS_DELAYED_SIGN_IN";
    private static final String ARG_SKIP_AUTOUPLOAD_TIP = "ARG_SKIP_AUTOUPLOAD_TIP";

    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null unless onViewCreated added the debug layout, which is why notifyListenersStart checks
     * it.
     */
    public ActionMenuView debugMenu;
    /**
     * Set in onCreate; every login-step method dereferences it, so none may run before onCreate.
     */
    public LoginSession accountManager;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each notification reruns checkLoginStep and invalidate; accountManager is assigned only
        // after this registration, which matters if a notification arrives before the next line
        // runs.
        new ContentChangeNotifier().observe(this, this::refreshLoginState);
        accountManager = LoginSession.getInstance(getActivity());
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");
        RoutedFragment parent = getChildRoute();

        if (parent != null) {
            parent.setPageStyle(getDataSource());
        }

        // The switch-login item shows only in debug builds, and the whole menu is hidden while
        // requiresCloudAccount is true.
        if (debugMenu != null) {
            debugMenu.getMenu().findItem(R.id.menu_item_switch_to_brirotix_login)
                    .setVisible(App.FeatureFlags.isDebugEnabled());

            debugMenu.setVisibility(requiresCloudAccount() ? View.GONE : View.VISIBLE);
        }
    }

    private void refreshLoginState() {
        checkLoginStep();
        invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_navigation, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onChildSwapped(androidx.fragment.app.FragmentTransaction transaction, RoutedFragment before, RoutedFragment after) {
        // Fades apply only when both routes exist and differ in class; swapping between two
        // instances of one class, or from or to nothing, keeps the transaction's defaults.
        if (before != null
                && after != null
                && before.getClass() != after.getClass()) {
            transaction.setCustomAnimations(
                    R.anim.login_fade_in,
                    R.anim.login_fade_out
            );
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any of the three flags adds the debug menu to the root view, which must be a ViewGroup
        // for the cast; each item then follows its own flag, e.g. a beta-only build shows both
        // server addresses but hides the proxy and debug options.
        if (App.FeatureFlags.isDebugEnabled() || App.FeatureFlags.isTestEnabled() || App.FeatureFlags.isBetaEnabled()) {
            View.inflate(view.getContext(), R.layout.login_debug_menu, (ViewGroup) view);
            debugMenu = view.findViewById(R.id.login_debug_menu);

            getActivity().getMenuInflater().inflate(R.menu.login_debug, debugMenu.getMenu());

            debugMenu.getMenu().findItem(R.id.menu_item_server_address).setVisible(App.FeatureFlags.isBetaEnabled());
            debugMenu.getMenu().findItem(R.id.menu_item_server_analytics_address).setVisible(App.FeatureFlags.isBetaEnabled());
            debugMenu.getMenu().findItem(R.id.menu_item_proxy_address).setVisible(App.FeatureFlags.isTestEnabled());
            debugMenu.getMenu().findItem(R.id.menu_item_debug_options).setVisible(App.FeatureFlags.isDebugEnabled());
            debugMenu.getMenu().findItem(R.id.menu_item_debug_options).setVisible(App.FeatureFlags.isDebugEnabled());

            debugMenu.setOnMenuItemClickListener(this::onDebugMenuItemClick);
        }
    }

    @Override
    public FragmentSpec createPresenter() {
        // Without premium the account route is always chosen; with premium the showLoginScreen
        // extra wins, then verification, then tablet mode. Example: premium, unverified, tablet
        // and not legacy gives the security route.
        boolean showLoginScreen = getActivity().getIntent().getBooleanExtra("showLoginScreen", false);
        boolean showTabletMode = Utilities.isTabletContext(requireContext()) && !App.isLegacyBuild();

        if (PlatformSettings.create().isPremium()) {
            if (showLoginScreen) {
                return RouteFactory.modeOneRoute();
            } else if (PlatformSettings.create().isVerified()) {
                if (getBooleanArgument(ARG_IS_DELAYED_SIGN_IN, false)) {
                    return App.isTablet() ? RouteFactory.modeOneRoute() : RouteFactory.homeRoute();
                } else {
                    // Verified without delayed sign-in: logs out and finishes with RESULT_OK, yet
                    // still returns a blank spec because the method must return one.
                    accountManager.logOut();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();

                    return new FragmentSpec(BlankFragment.class);
                }
            } else {
                return showTabletMode
                        ? RouteFactory.securityRoute()
                        : RouteFactory.accountRoute();
            }
        } else {
            return RouteFactory.accountRoute();
        }
    }

    public final boolean isSocialSetupSkipped() {
        // Another account than the one this device remembers (by user id).
        boolean isOtherAccount = accountManager.getCurrentUserId() != accountManager.getStoredUserId();

        // Both flags default to true, so with nothing stored the setup counts as skipped; a
        // different account counts as skipped whatever the flags say.
        SharedPreferences prefs = getActivity().getSharedPreferences("SOCIAL_ACCOUNT_PREFERENCES", Context.MODE_PRIVATE);

        boolean isSocialSkipped = prefs.getBoolean("SOCIAL_INTEGRATION_SKIPPED", true);
        boolean isAutoUploadSkipped = prefs.getBoolean("AUTO_UPLOAD_SKIPPED", true);

        return isOtherAccount || (isSocialSkipped && isAutoUploadSkipped);
    }

    public void checkLoginStep() {
        // Nothing happens while the sync manager's count is zero; otherwise premium goes through
        // promo handling, others through the auto-upload step.
        if (getAppCache().getSyncManager().getCount() == 0) {
            return;
        }

        if (PlatformSettings.create().isPremium()) {
            handleChildPromo();
        } else {
            navigateToAutoUploadStep();
        }
    }

    public final void navigateToAutoUploadStep() {
        // Guards run in order: onboarding must be on, requiresCloudAccount must hold, and simple
        // mode then finishes at once.
        if (!AppPreferences.getInstance(getContext()).isShowOnboarding()) {
            return;
        }

        if (!requiresCloudAccount()) {
            return;
        }

        if (Utilities.isSimpleMode()) {
            finishWithSuccess();
        } else {
            // Skipped while the grandchild route is the social-integration screen; otherwise a
            // skipped setup hands over the settings route, else the activity finishes with
            // RESULT_OK.
            if ((getChildRoute() == null || !(getChildRoute().getChildRoute() instanceof SocialIntegrationFragment))) {
                if (isSocialSetupSkipped()) {
                    clearHostState();
                    removeFromHost(RouteFactory.settingsRoute());
                } else {
                    finishWithSuccess();
                }
            }
        }
    }

    public final void handleChildPromo() {
        if (!requiresCloudAccount()) {
            return;
        }

        // Either sheet being present means one is already showing, so the whole step is skipped
        // rather than stacking a second sheet.
        androidx.fragment.app.Fragment suggestionFragment = getChildFragmentManager().findFragmentByTag("com.brirotix.login.PromoSuggestionFragment");
        androidx.fragment.app.Fragment errorFragment = getChildFragmentManager().findFragmentByTag("com.brirotix.login.PromoErrorFragment");

        boolean isBottomSheetDialoghowing = suggestionFragment != null || errorFragment != null;

        if (!isBottomSheetDialoghowing) {
            boolean autoUploadSetupFailed = accountManager.isPromoFailed();

            if (autoUploadSetupFailed) {
                // Clearing the flag first makes the error sheet appear once per failure.
                accountManager.setPromoFailed(false);

                PromoErrorFragment iSheetDialog = new PromoErrorFragment();
                getChildFragmentManager().beginTransaction()
                        .add(iSheetDialog, "com.brirotix.login.PromoErrorFragment")
                        .commit();
            } else {
                // Simple mode: the login route is handed over only for a new account with no
                // skip-tip argument and auto-upload off; otherwise the activity finishes, unless
                // the tip screen is already the grandchild.
                if (Utilities.isSimpleMode()) {
                    if (getChildRoute() == null || !(getChildRoute().getChildRoute() instanceof AutoUploadTipFragment)) {
                        boolean autoUploadPromoRequired = !getBooleanArgument(LoginNavigationFragment.ARG_SKIP_AUTOUPLOAD_TIP, false)
                                && !PlatformSettings.create().isAutoUploadEnabled()
                                && accountManager.isNewAccount();

                        if (autoUploadPromoRequired) {
                            clearHostState();
                            removeFromHost(RouteFactory.loginRoute());
                        } else {
                            finishWithSuccess();
                        }
                    }
                } else if (App.shouldEnableKelzar(requireContext())) {
                    KelzarPreferences preferences = new KelzarPreferences(requireContext());
                    if (preferences.hasUserId()) {
                        new UserIdBundle()
                                .setUserId(preferences.getUserId())
                                .submit(requireContext());
                    } else {
                        Analytics.getInstance(requireContext()).getSettings().setEnabled(true);
                    }

                    clearHostState();
                    finishWithLoginResult();
                } else {
                    // Acts only when neither screen is the grandchild: a skipped setup goes
                    // through finishWithLoginResult, otherwise the activity finishes.
                    final boolean isShowingAutoUploadPromo = getChildRoute() != null && getChildRoute().getChildRoute() != null
                            && getChildRoute().getChildRoute() instanceof SocialIntegrationFragment;
                    final boolean promoDisplayed = getChildRoute() != null && getChildRoute().getChildRoute() != null
                            && getChildRoute().getChildRoute() instanceof AutoUploadTipFragment;


                    if (!isShowingAutoUploadPromo && !promoDisplayed) {
                        if (isSocialSetupSkipped()) {
                            clearHostState();
                            finishWithLoginResult();
                        } else {
                            finishWithSuccess();
                        }
                    }
                }
            }
        }
    }

    /**
     * True when logged in, or when login was skipped and neither the intent extra nor the
     * delayed-sign-in argument demands a cloud account. Example: skipped login with delayed
     * sign-in gives false.
     */
    public final boolean requiresCloudAccount() {
        boolean requiresCloudAccount = getActivity().getIntent().getBooleanExtra("require_cloud_account", false)
                || getBooleanArgument(ARG_IS_DELAYED_SIGN_IN, false);

        return accountManager.isLoggedIn() || (!requiresCloudAccount && accountManager.isSkippedLogin());
    }

    /**
     * Always reports the click as handled, even for ids not listed.
     */
    public final boolean onDebugMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_server_address:
                showServerDialog();
                break;
            case R.id.menu_item_server_analytics_address:
                showAnalyticsServerDialog();
                break;
            case R.id.menu_item_new_v3_server_address:
                showNewV3ServerDialog();
                break;
            case R.id.menu_item_proxy_address:
                showProxyDialog();
                break;
            case R.id.menu_item_bug_report:
                ActionHelper.enqueueAction(requireContext(), "ACTION_COLLECT_SUPPORT_BUNDLE");
                break;
            case R.id.menu_item_debug_options:
                showDebugOptions();
                break;
            case R.id.menu_item_switch_to_brirotix_login:
                clearHostState();
                removeFromHost(RouteFactory.modeOneRoute());
                break;
        }

        return true;
    }

    public final void finishWithLoginResult() {
        // Debuggable premium builds or the forceSettingsRoute flag get the settings route; every
        // other case gets the login route.
        if ((App.isPremium() && App.isDebuggable())
                || LoginFlags.forceSettingsRoute) {
            removeFromHost(RouteFactory.settingsRoute());
        } else {
            removeFromHost(RouteFactory.loginRoute());
        }
    }

    public final void finishWithSuccess() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    public void showDebugOptions() {
        if (!isActive()) {
            return;
        }

        DebugOptions.show(this);
    }

    public void showNewV3ServerDialog() {
        // Each dialog method returns early unless resumed and rechecks its build flag, so a direct
        // call cannot bypass the flag.
        if (!isResumed()) {
            return;
        }

        if (App.FeatureFlags.isBetaEnabled()) {
            EndpointDialogFragment.showEndpointDialog(getChildFragmentManager(), EndpointDialogFragment.EndpointType.NEW_V3_ENDPOINT);
        }
    }

    public void showProxyDialog() {
        if (!isResumed()) {
            return;
        }

        if (App.FeatureFlags.isTestEnabled()) {
            ProxyDialog.showProxyDialog(getChildFragmentManager());
        }
    }

    public void showServerDialog() {
        if (!isResumed()) {
            return;
        }

        if (App.FeatureFlags.isBetaEnabled()) {
            EndpointDialogFragment.showEndpointDialog(getChildFragmentManager(), EndpointDialogFragment.EndpointType.OLD_ENDPOINT);
        }
    }

    public void showAnalyticsServerDialog() {
        if (!isResumed()) {
            return;
        }

        if (App.FeatureFlags.isBetaEnabled()) {
            EndpointDialogFragment.showEndpointDialog(getChildFragmentManager(), EndpointDialogFragment.EndpointType.ANALYTICS_ENDPOINT);
        }
    }

    @Override
    public boolean isChildBusy() {
        return super.isChildBusy() || isHostReady();
    }

    @Override
    public boolean canHandleEvent(CellLayoutParams event) {
        // Accepts an event only when its column is 2 or its index is 11, 12, 13, 14 or 18, and
        // super also accepts; e.g. index 15 in column 1 is rejected without consulting super.
        return (event.getColumn() == 2
                || event.getIndex() == 11
                || event.getIndex() == 12
                || event.getIndex() == 13
                || event.getIndex() == 14
                || event.getIndex() == 18)
                && super.canHandleEvent(event);
    }
}
