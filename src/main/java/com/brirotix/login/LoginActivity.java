/*
 * Login screen activity. It hosts a LoginNavigationFragment in the child_route container and
 * configures Google sign-in with a server auth code and a read-only photos scope. It also drives
 * an in-app update flow through UpdateViewModel. The update launcher is registered in the
 * constructor so its result reaches onUpdateResult, which retries on failure and records a cancel
 * or a success. Intent extras decide whether to start an update, show an account-deleted notice,
 * or just finish on back. A welcome subscription lives from onStart to onStop.
 */
package com.brirotix.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.brirotix.app.AppLocale;
import com.brirotix.notification.NotificationActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.AppPreferences;
import unnamed.AppReporter;
import unnamed.AppUpdateContract;
import unnamed.CellLayoutParams;
import unnamed.EmptyRunnable;
import unnamed.LoginNavigationFragment;
import unnamed.Logger5;
import unnamed.PresenterFragment;
import unnamed.ShownFlagHolder;
import unnamed.StoragePermissions;
import unnamed.UpdateRequest;
import unnamed.UpdateResult;
import unnamed.UpdateViewModel;
import unnamed.UpdateVersionActions;
import unnamed.Utilities;
import unnamed.ViewFinder;
import unnamed.WelcomeGalleryHelper;
import unnamed.ActivityResultLauncher;
import unnamed.he;
import unnamed.Subscriptions;

public class LoginActivity extends NotificationActivity
        implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "LoginActivity";

    /**
     * Holds the subscriptions opened in onStart; cleared again in onStop.
     */
    public final Subscriptions disposables3 = new Subscriptions();

    public PresenterFragment routeFragment;
    public he<UpdateRequest> updateLauncher;
    public GoogleSignInClient signInClient;
    public AppPreferences session;
    public UpdateViewModel updateViewModel;


    public LoginActivity() {
        // Registered in the constructor because activity result launchers must be registered
        // before the activity reaches the started state.
        updateLauncher = new ActivityResultLauncher<>(registerForActivityResult(new AppUpdateContract(), this::onUpdateResult));
    }

    private void bindSidebarListener() {
        this.setActionBar((ActionBar) ViewFinder.find(this, R.id.action_bar));
        this.getActionBarView().setNavigationBtnClickListener(this::onNavigationClick);
    }

    @Override
    public boolean canShow(CellLayoutParams layoutParams) {
        // Layout cells in column 1 are never shown here; all other cells follow the parent's rule.
        if (layoutParams.getColumn() == 1) {
            return false;
        }
        return super.canShow(layoutParams);
    }

    public GoogleSignInClient getSignInClient() {
        return signInClient;
    }

    public final void configureGoogleSignIn() {
        String clientId = getString(R.string.google_server_client_id);
        // Requests a server auth code with the refresh-token flag set, plus the email and the
        // read-only photos library scope, using the client id from resources.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(clientId, true)
                .requestScopes(
                        new Scope("https://www.googleapis.com/auth/photoslibrary.readonly"))
                .requestEmail()
                .build();

        signInClient = GoogleSignIn.getClient(this, gso);
    }

    public final void onNavigationClick(View unused) {
        onBackPressed();
    }

    public final void onUpdateResult(UpdateResult result) {
        // Result codes -1 (Activity.RESULT_OK) and 0 (Activity.RESULT_CANCELED) end the flow. Any
        // other code restarts the update through the same launcher when a helper exists.
        switch (result.getResultCode()) {
            case -1:
            case 0:
                break;
            default:
                if (updateViewModel.getUpdateHelper() != null) {
                    Logger5.log(TAG, "In app update failed - Retrying...");
                    updateViewModel.getUpdateHelper().startUpdate(updateLauncher);
                }
                break;
        }

        // Stores the cancel so that later redirects from startup do not start the update again in
        // onCreate.
        if (result.getResultCode() == 0) {
            session.setAppUpdateCanceled(true);
        }

        // On success, the helper's version code is passed to declineUpdate.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (updateViewModel.getUpdateHelper() != null) {
                UpdateVersionActions.declineUpdate(updateViewModel.getUpdateHelper().getVersionCode());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Ignores back when isFragmentStateNotSaved returns false.
        if (!isFragmentStateNotSaved()) {
            return;
        }

        // Opened for a delayed sign-in: only this activity closes, returning to whatever started
        // it.
        if (getIntent().getBooleanExtra("delayed_sign_in", false)) {
            finish();
            return;
        }

        // Otherwise the whole task is closed, unless the route fragment reports a busy child.
        if (!routeFragment.isChildBusy()) {
            finishAffinity();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger5.logFormatted(TAG, "onConnectionFailed: %s", connectionResult.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        // The view model is set up first because later steps in onCreate, and onResume and
        // onUpdateResult, read its update helper.
        updateViewModel = new ViewModelProvider(this).get(UpdateViewModel.class);
        updateViewModel.init(AppUpdateManagerFactory.create(this), getContentView().getRootView());
        session = AppPreferences.getInstance(this);

        // restore routeFragment on recreate
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager already holds the route fragment, so a new one is
        // created and added only when none is found.
        routeFragment = (LoginNavigationFragment) fm.findFragmentById(R.id.child_route);
        if (routeFragment == null) {
            Intent args = getIntent();

            routeFragment = LoginNavigationFragment.newInstance(
                    args.getBooleanExtra("skip_autoupload_tip", false),
                    args.getBooleanExtra("delayed_sign_in", false)
            );
            fm.beginTransaction()
                    .add(R.id.child_route, routeFragment, null)
                    .commit();
        }

        // Tablets may rotate freely; phones are fixed to portrait.
        if (Utilities.isTabletResources(getResources())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        configureGoogleSignIn();
        bindSidebarListener();

        if (getIntent().getBooleanExtra("redirectedFromStartup", false)) {
            // Starts an update only if no earlier cancel was stored.
            if (!session.isAppUpdateCanceled()) {
                updateViewModel.getUpdateHelper().startUpdate(updateLauncher);
            }
        }

        if (getIntent().getBooleanExtra("accountWasDeleted", false)) {
            // The shared flag makes the notice show once even if the activity is created again
            // with the same extra; it fires 1000 ms later through a handler on the current thread.
            if (!ShownFlagHolder.instance.getShown()) {
                ShownFlagHolder.instance.setShown(true);
                new Handler().postDelayed(AppReporter::notifyAccountDeleted, 1000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets a pending update continue when the user returns to the screen.
        if (updateViewModel.getUpdateHelper() != null) {
            updateViewModel.getUpdateHelper().resumeUpdate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Success is ignored; errors are only logged through showWelcomeError.
        disposables3.add(WelcomeGalleryHelper.observeWelcome(this).y(
                EmptyRunnable.EMPTY,
                LoginActivity::showWelcomeError));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing here ends the subscription, so the next onStart adds a fresh one instead of
        // stacking them.
        disposables3.clear();
    }

    @Override
    public void reloadPermissions() {
        // Shows a dialog naming the app and the device only when media read permission is missing.
        if (!StoragePermissions.hasMediaReadPermission(this)) {
            String message = getString(R.string.permission_storage_denied_dialog,
                    AppLocale.getAppLabel(this), Utilities.getDeviceName(this));
            StoragePermissions.showDeniedDialog(this, message);
        }
    }

    @Override
    public void finishPendingUpdate() {
        super.finishPendingUpdate();

        // Guarded because routeFragment stays null until onCreate sets it; when set, it restyles
        // the action bar.
        if (routeFragment != null) {
            routeFragment.setPageStyle(getActionBarView());
        }
    }

    public static void showWelcomeError(Throwable e) throws Exception {
        Logger5.logException(TAG, "unable to show Welcome dialog", e);
    }
}
