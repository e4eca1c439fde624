package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.brirotix.account.LoginSocialButton;
import com.brirotix.account.LoginSocialButtonBriroTixAccount;
import com.brirotix.app.App;
import com.brirotix.login.LoginActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.LinearLayout;

/**
 * Account selection fragment.
 */
public class SelectAccountFragment extends RoutedFragment implements GoogleAuthFragment.Listener {
    /**
     * This key and GOOGLE_AUTH_FRAGMENT_TAG share a string. One is a Bundle key and the other a
     * fragment tag, so they are looked up in different places.
     */
    private static final String GOOGLE_AUTH_STARTED_KEY = "googleAuth";
    private static final String FACEBOOK_AUTH_FRAGMENT_TAG = "facebookAuth";
    private static final String GOOGLE_AUTH_FRAGMENT_TAG = "googleAuth";

	/**
     * The mode in which this fragment is currently running.
     */
    public int mode;

    public LoginSession accountManager;
    public LoginSocialButton facebookLoginButton;
    public LoginSocialButton googleLoginButton;
    public LoginSocialButton brirotixLoginButton;
    public LoginSocialButtonBriroTixAccount brirotixAccountLoginButton;

    public final Selectable loginPolicy = new DefaultSelectable();

    public boolean googleAuthStarted = false;
    /**
     * Both result callbacks forward to handleSignInResult, so either launcher ends in the same
     * handling.
     */
    public final he<Intent> signInLauncher = ActivityResultHelper.Companion.registerFragmentResult(this, this::onRecoveryResult);
    public final he<Intent> recoveryLauncher = ActivityResultHelper.Companion.registerFragmentResult(this, this::onSignInResult);
    private UnitValue onRecoveryResult(UpdateResult result) {
        handleSignInResult(result);
        return UnitValue.INSTANCE;
    }

    private UnitValue onSignInResult(UpdateResult result) {
        handleSignInResult(result);
        return UnitValue.INSTANCE;
    }

    /**
     * Clicks are ignored unless the fragment is resumed. Mode 1 routes to login and mode 2 to
     * sign-up; any other mode does nothing.
     */
    private void onBrirotixLoginClick(View view) {
        if (!isResumed()) {
            return;
        }
        switch (mode) {
            case 1: {
                removeFromHost(RouteFactory.secondLoginRoute());
                break;
            }
            case 2: {
                removeFromHost(RouteFactory.signUpRoute());
                break;
            }
        }
    }

    private void onBrirotixAccountClick(View view) {
        if (!isResumed()) {
            return;
        }

        switch (mode) {
            case 1: {
                removeFromHost(RouteFactory.secondLoginRoute());
                break;
            }
            case 2: {
                removeFromHost(RouteFactory.signUpRoute());
                break;
            }
        }
    }

    private void onFacebookClick(View view) {
        if (!isResumed()) {
            return;
        }
        startFacebookLogin();
    }

    private void onGoogleClick(View view) {
        if (!isResumed()) {
            return;
        }
        startGoogleLogin();
    }

    /**
     * Recomputes button states on each start. A pending recoverable Google error is handled first,
     * so googleAuthStarted is already true when the buttons are updated below.
     */
    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        boolean facebookLoginStarted;

        UserRecoverableAuthException recoverableError = accountManager.takeRecoverableAuthError();
        if (recoverableError != null) {
            googleAuthStarted = true;
            Logger3.warn("SelectAccountFragment", "Recovering from google error", recoverableError);
            recoveryLauncher.a(recoverableError.getIntent());
        }

        LocalizedException error = accountManager.takeSignUpError();
        if (error != null) {
            AlertDialogFragment.newInstanceWithMessage(error).show(getChildFragmentManager(), null);
        }

        // A Facebook flow counts as started for as long as its child fragment is attached under
        // this tag.
        facebookLoginStarted = getChildFragmentManager().findFragmentByTag(FACEBOOK_AUTH_FRAGMENT_TAG) != null;

        AccountType account = accountManager.getAccount();
        boolean signedIn = account != null;
        boolean brirotixSignedIn = signedIn && account.isBrirotix();

        // onViewCreated assigns only one of the two BriroTix buttons, depending on isTablet(). The
        // other stays null, so every access must use the same branch.
        if (Utilities.isTablet()) {
            brirotixLoginButton.setActivated(brirotixSignedIn);
        } else {
            brirotixAccountLoginButton.setActivated(brirotixSignedIn);
        }
        facebookLoginButton.setActivated(facebookLoginStarted || (signedIn && account.isFacebook()));
        googleLoginButton.setActivated(googleAuthStarted || (signedIn && account.isGoogleNew()));

        // While any auth flow is running or an account is signed in, every login button is
        // disabled.
        boolean disabled = facebookLoginStarted || googleAuthStarted || signedIn;

        if (Utilities.isTablet()) brirotixLoginButton.setEnabled(!disabled);
        else brirotixAccountLoginButton.setEnabled(!disabled);
        facebookLoginButton.setEnabled(!disabled);
        googleLoginButton.setEnabled(!disabled);
    }

    /**
     * Returns false, and shows the Play Services dialog, only for user-recoverable error codes.
     * Any other code returns true.
     */
    public final boolean isPlayServicesAvailable() {
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(requireContext());
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            Logger3.debug("SelectAccountFragment", "google play services errorCode = " + errorCode);
            GooglePlayServicesUtil.showErrorDialogFragment(errorCode, getActivity(), this, -1, null);
            return false;
        }

        return true;
    }

    /**
     * Does nothing when no Google auth child fragment is attached.
     */
    public final void removeGoogleAuthFragment() {
        androidx.fragment.app.Fragment googleAuthFragment = getChildFragmentManager().findFragmentByTag(GOOGLE_AUTH_FRAGMENT_TAG);
        if (googleAuthFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(googleAuthFragment).commit();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    /**
     * && binds tighter than ||, so this reads (premium && debuggable) || GlobalFlags.enabled.
     * Either way, loginPolicy must also be available.
     */
    public final boolean canUseFacebook() {
        return (App.isPremium() && App.isDebuggable() || GlobalFlags.enabled) &&
                loginPolicy.isAvailable();
    }

    /**
     * Shown only on premium builds, and hidden only for SERVICE_MISSING. Other Play Services
     * errors still show the button and are handled by isPlayServicesAvailable on click.
     */
    public final boolean canUseGoogle() {
        if (!App.isPremium()) {
            return false;
        }

        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(requireContext()) != ConnectionResult.SERVICE_MISSING
                || false;
    }

    /**
     * Visible on tablets, or whenever the platform setting is disabled.
     */
    public final boolean isBrirotixLoginVisible() {
        return App.isTablet() || !PlatformSettings.create().isEnabled();
    }

    /**
     * Clearing the flag re-enables the buttons on the following invalidate.
     */
    @Override
    public void onLoginCancelled() {
        removeGoogleAuthFragment();
        googleAuthStarted = false;
        invalidate();
    }

    public final void launchGoogleSignIn(GoogleSignInClient mGoogleSignInClient, Task<Void> task) {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        signInLauncher.a(signInIntent);
    }

    /**
     * Login proceeds only when the task succeeded and a server auth code is present; otherwise the
     * result is just logged. The finally block clears googleAuthStarted on success, failure,
     * ApiException or any other exception.
     */
    public final void handleSignInResult(UpdateResult result) {
        Intent data = result.getIntent();
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        GoogleSignInAccount account;
        try {
            account = task.getResult(ApiException.class);
            String authCode = account != null ? account.getServerAuthCode() : null;
            boolean success = task.isSuccessful() && authCode != null;
            Logger3.info("SelectAccountFragment", "onActivityResult:GET_AUTH_CODE:success: %b, auth code %s", success, authCode);

            if (success)
                accountManager.loginWithProvider(AccountType.createGoogleNew(), authCode);
        } catch (ApiException e) {
            Logger3.error("SelectAccountFragment", "signInResult:failed code=" + e.getStatusCode());
        } finally {
            googleAuthStarted = false;
            invalidate();
        }
    }

    public void clearSocialAuthFlags() {
        SocialIntegrationFragment.saveSkipFlag(getActivity(), "SOCIAL_FACEBOOK_IS_AUTHENTICATED", Boolean.FALSE);
        SocialIntegrationFragment.saveSkipFlag(getActivity(), "SOCIAL_DROPBOX_IS_AUTHENTICATED", Boolean.FALSE);
        SocialIntegrationFragment.saveSkipFlag(getActivity(), "SOCIAL_GOOGLE_IS_AUTHENTICATED", Boolean.FALSE);
    }

    public final void showNetworkError() {
        AlertDialogFragment.newInstanceWithResIds(0, R.string.login_network_unavailable).show(getChildFragmentManager(), null);
    }

    /**
     * Only one auth flow may run at a time: taps are ignored while signing in or while either auth
     * child fragment is attached. The network check comes after these guards, so an ignored tap
     * never shows the error dialog.
     */
    public final void startFacebookLogin() {
        if (!canUseFacebook()) {
            return;
        }

        if (isAdded() && !accountManager.isSigningIn() && getChildFragmentManager().findFragmentByTag(FACEBOOK_AUTH_FRAGMENT_TAG) == null && getChildFragmentManager().findFragmentByTag(GOOGLE_AUTH_FRAGMENT_TAG) == null) {
            if (!Utilities.isNetworkConnected()) {
                showNetworkError();
                return;
            }

            getChildFragmentManager().beginTransaction()
                    .add(AccountImportFragment.newBuilder().build(), FACEBOOK_AUTH_FRAGMENT_TAG).commit();
            invalidate();
        }
    }

    /**
     * Same single-flow guard as Facebook, then the Play Services check, then the network check.
     * googleAuthStarted is set only after the child fragment has been added.
     */
    public final void startGoogleLogin() {
        if (!isAdded() || accountManager.isSigningIn() || getChildFragmentManager().findFragmentByTag(FACEBOOK_AUTH_FRAGMENT_TAG) != null || getChildFragmentManager().findFragmentByTag(GOOGLE_AUTH_FRAGMENT_TAG) != null) {
            return;
        }

        if (!isPlayServicesAvailable()) {
            return;
        }

        if (!Utilities.isNetworkConnected()) {
            showNetworkError();
            return;
        }

        Logger3.debug("SelectAccountFragment", "Starting Google login");

        getChildFragmentManager().beginTransaction()
                .add(GoogleAuthFragment.class, null, GOOGLE_AUTH_FRAGMENT_TAG).commit();
        getChildFragmentManager().executePendingTransactions();

        googleAuthStarted = true;
        invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new ContentChangeNotifier().observe(this, this::invalidate);

        Context context = getContext();

        accountManager = LoginSession.getInstance(context);

        // Mode defaults to 1 (login) when the argument is absent.
        mode = getIntArgument("mode", 1);

        // Restoring the flag keeps the buttons disabled across recreation while a Google flow is
        // pending. The key is only ever written as true, so its absence means false.
        googleAuthStarted = savedInstanceState != null && savedInstanceState.getBoolean(GOOGLE_AUTH_STARTED_KEY, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_account, container, false);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (googleAuthStarted) {
            outState.putBoolean(GOOGLE_AUTH_STARTED_KEY, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stays null on tablets; it is only dereferenced inside !isTablet() branches.
        com.brirotix.ui.components.TextView topHeadLine = null;
        com.brirotix.ui.components.TextView headLine = view.findViewById(R.id.select_account_head_line);
        com.brirotix.ui.components.TextView bottomLine = view.findViewById(R.id.select_account_bottom_line);

		if (!Utilities.isTablet()) {
			topHeadLine = view.findViewById(R.id.select_account_top_head_line);
		}

        if (Utilities.isTablet()) {
            brirotixLoginButton = view.findViewById(R.id.brirotix_login_button);
            brirotixLoginButton.setVisibility(isBrirotixLoginVisible() ? View.VISIBLE : View.GONE);
        } else {
            brirotixAccountLoginButton = view.findViewById(R.id.brirotix_login_button);
            brirotixAccountLoginButton.setVisibility(isBrirotixLoginVisible() ? View.VISIBLE : View.GONE);
        }

        facebookLoginButton = view.findViewById(R.id.facebook_login_button);
        facebookLoginButton.setVisibility(canUseFacebook() ? View.VISIBLE : View.GONE);

        googleLoginButton = view.findViewById(R.id.google_login_button);
        googleLoginButton.setVisibility(canUseGoogle() ? View.VISIBLE : View.GONE);

        if (Utilities.isTablet()) {
            brirotixLoginButton.setOnClickListener(this::onBrirotixLoginClick);
        } else {
            brirotixAccountLoginButton.setOnClickListener(this::onBrirotixAccountClick);
        }
        facebookLoginButton.setOnClickListener(this::onFacebookClick);
        googleLoginButton.setOnClickListener(this::onGoogleClick);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.select_account_layout);
        if (layout != null) {
            ViewScrollUtils.applyResponsiveOrientation(layout);
        }

        bottomLine.setMovementMethod(TypedLinkMovementMethod.getInstance());

        switch (mode) {
            case 1: {
                if (!Utilities.isTablet()) {
                    topHeadLine.setText(R.string.login_list_tagline_top);
                }
                headLine.setText(R.string.login_list_tagline);

                ViewScrollUtils.setTextWithSpans(bottomLine,
                        Utilities.isTabletResources(getResources()) ? R.string.login_bottom_line_sign_up_tablet : R.string.login_bottom_line_sign_up,
                        new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                // Span clicks are ignored once the fragment is no longer active.
                                if (!isActive()) {
                                    return;
                                }

                                removeFromHostIfPresent(RouteFactory.modeTwoRoute());

                                ChainStep loginChain = EventTracker.observeSettings().resolve(Keys.getSignUpKey());
                                loginChain.execute();
                            }
                        },
                        new CustomTypefaceSpan(TypefaceManager.getTypefaceLegacy(getResources(), 206))
                );

                break;
            }
            case 2: {
                if (!Utilities.isTablet()) {
                    topHeadLine.setText(R.string.login_sign_up_list_tagline_top);
                }
                headLine.setText(R.string.login_sign_up_list_tagline);

                ViewScrollUtils.setTextWithSpans(bottomLine,
                        Utilities.isTablet() ? R.string.login_bottom_line_login : R.string.login_bottom_line_login_new,
                        new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                if (!isActive()) {
                                    return;
                                }

                                removeFromHostIfPresent(RouteFactory.modeOneRoute());

                                ChainStep loginChain = EventTracker.observeSettings().resolve(Keys.getLoginKey());
                                loginChain.execute();
                            }
                        },
                        new CustomTypefaceSpan(TypefaceManager.getTypefaceLegacy(getResources(), 206))
                );

                break;
            }
        }
		
		// Resets the Facebook, Dropbox and Google authenticated flags to false every time the view
		// is created.
		clearSocialAuthFlags();

        // The account-deleted report is posted once, 1000 ms later, and not again while the shared
        // shown flag stays true.
        if (getActivity().getIntent().getBooleanExtra("accountWasDeleted", false)) {
            ShownFlagHolder flagHolder = ShownFlagHolder.instance;
            if (!flagHolder.getShown()) {
                flagHolder.setShown(true);
                new Handler().postDelayed(AppReporter::notifyAccountDeleted, 1000);
            }
        }
    }

    /**
     * Signs out before launching the sign-in intent. The launch runs on completion without
     * checking whether sign-out succeeded. The host must be a LoginActivity, or the cast throws.
     */
    @Override
    public void signOutGoogle() {
        removeGoogleAuthFragment();

        LoginActivity activity = (LoginActivity) getActivity();
        GoogleSignInClient mGoogleSignInClient = activity.getSignInClient();
        Task<Void> task = mGoogleSignInClient.signOut();
        task.addOnCompleteListener(activity, task1 -> {
            launchGoogleSignIn(mGoogleSignInClient, task1);
        });
    }
}
