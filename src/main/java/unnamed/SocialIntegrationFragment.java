/*
 * Onboarding screen that offers media import from Facebook, Dropbox and Google Photos. Each
 * service's connected state is a boolean in the "SOCIAL_ACCOUNT_PREFERENCES" shared preferences
 * and is shown as a check mark on a flat button. Without a logged-in session an import button
 * opens a login-required dialog. When logged in, it logs an analytics event and launches the
 * import activity through a result launcher registered in the constructor. Done or Skip writes a
 * skip flag to the same preferences, then either returns RESULT_OK to a caller or routes to login.
 * Views are bound in onViewCreated, and state is refreshed there and on each resume.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.picker.facebook.FacebookImportActivity;
import com.brirotix.picker.googlephotos.view.GooglePhotosImportActivity;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.TextView;

/**
 * Shows the Social Integration intro screen.
 */
public class SocialIntegrationFragment extends RoutedFragment {
    /**
     * Set in onCreateView; onViewCreated looks up every view through it.
     */
    public View        root;
    public View        facebookButton;
    public View        dropboxButton;
    public View        googleButton;
    public Button      doneButton;
    public Button      skipButton;
    public TextView    titleView;
    /**
     * Assigned in onViewCreated; isAuthenticated reads it, so refreshAuthViews cannot run before
     * then.
     */
    public SharedPreferences prefs;
    /**
     * Built on first need and reused for every later login prompt.
     */
    public AlertDialogFragment2 loginDialog;
    public final Selectable facebookSupport = new DefaultSelectable();
    public final SessionRefresher googleSession = new GooglePhotosSource();
    public final ActivityResultLauncher<Intent> facebookLauncher;
    public final ActivityResultLauncher<Intent> dropboxLauncher;
    public final ActivityResultLauncher<Intent> googleLauncher;

    public SocialIntegrationFragment() {
        ActivityResultHelper.Companion companion = ActivityResultHelper.Companion;
        // The launchers are registered when the fragment is constructed, before any lifecycle
        // callback runs.
        facebookLauncher = companion.registerFragmentResult(this, result -> onFacebookResult(result));
        dropboxLauncher = companion.registerFragmentResult(this, result -> onDropboxResult(result));
        googleLauncher = companion.registerFragmentResult(this, result -> onGoogleResult(result));
    }

    public static void clearSocialPrefs(final Context context){
       // Clears every key in the preference file, including the three connection flags and the
       // skip flag that saveSkipFlag writes.
       context.getSharedPreferences(
              "SOCIAL_ACCOUNT_PREFERENCES", Context.MODE_PRIVATE).edit().clear().apply();
    }

    private void showLoginRequired() {
        // A dialog that already exists is shown again under the same tag instead of being rebuilt.
        if (loginDialog != null) {
            loginDialog.show(getFragmentManager(), "Login Required");
            return;
        }

        loginDialog = new AlertDialogFragment2();
        loginDialog.setTitle(getResources().getString(R.string.login_required_dialog_title));
        loginDialog.setMessage(getResources().getString(R.string.login_required_dialog_message));
        loginDialog.setNegativeAction(AlertDialogFragment2.createButton(
                getResources().getString(R.string.dialog_cancel)));

        loginDialog.setPositiveAction(new AlertDialogFragment2.Action() {
            @Override
            public String getLabel() {
                return getResources().getString(R.string.dialog_okay);
            }

            @Override
            public void onClick(View widget) {
                // Confirming routes to login and clears the skipped-login flag.
                navigateToRoute(RouteFactory.loginRoute());

                new AccountPreferences(getContext()).setSkippedLogin(false);
            }
        });

        loginDialog.show(getFragmentManager(), "Login Required");
    }

    // Import results need no handling on this screen.
    private static UnitValue onFacebookResult(UpdateResult result) {
        return UnitValue.INSTANCE;
    }

    private static UnitValue onDropboxResult(UpdateResult result) {
        return UnitValue.INSTANCE;
    }

    private static UnitValue onGoogleResult(UpdateResult result) {
        return UnitValue.INSTANCE;
    }

    private void finishIntegration() {
        // RESULT_OK is returned only when the screen was launched for a result and the user is
        // logged in. Otherwise it routes to login, including when it was launched for a result but
        // no one is logged in.
        if (PlatformSettings.create().isLaunchedForResult() &&
                LoginSession.getInstance(getActivity()).isLoggedIn()) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            navigateToRoute(RouteFactory.loginRoute());
        }
    }

    public final boolean anyAccountConnected() {
        // Stops at the first connected service.
        return isAuthenticated("SOCIAL_FACEBOOK_IS_AUTHENTICATED") ||
                isAuthenticated("SOCIAL_DROPBOX_IS_AUTHENTICATED") ||
                isAuthenticated("SOCIAL_GOOGLE_IS_AUTHENTICATED");
    }

    public boolean isAuthenticated(String key) {
        // A key that was never written reads as not authenticated.
        return prefs.getBoolean(key, false);
    }

    /**
     * Writes one boolean under the given key; apply() commits the write asynchronously.
     */
    public static void saveSkipFlag(Context context, String social, Boolean isAuthenticated){
        String prefsName = "SOCIAL_ACCOUNT_PREFERENCES";
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(social, isAuthenticated);
        editor.apply();
    }

    public final void refreshAuthViews(){
        // Dropbox is shown when GlobalFlags.enabled is set, or when the app is both premium and
        // debuggable. For example, a premium build that is not debuggable and lacks the flag hides
        // it.
        if ((!App.isPremium() || !App.isDebuggable()) && !GlobalFlags.enabled) {
            dropboxButton.setVisibility(View.GONE);
        } else {
            dropboxButton.setVisibility(View.VISIBLE);
        }

        setAuthState(facebookButton, isAuthenticated("SOCIAL_FACEBOOK_IS_AUTHENTICATED"));
        // The state is applied even while the Dropbox button is hidden.
        setAuthState(dropboxButton, isAuthenticated("SOCIAL_DROPBOX_IS_AUTHENTICATED"));
        setAuthState(googleButton, isAuthenticated("SOCIAL_GOOGLE_IS_AUTHENTICATED"));

        // Once any service is connected, the title changes and Done replaces Skip.
        if (anyAccountConnected()) {
            titleView.setText(R.string.social_integration_title_text_after);
            skipButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(R.string.social_integration_title_text_initial);
            skipButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
        }
    }

    public final void setAuthState(View svcButton, boolean isAuthenticated){
        // Each service button must contain an authentication_check view.
        ImageView check = (ImageView)svcButton.findViewById(R.id.authentication_check);
        if (isAuthenticated) {
            // Connected buttons lie flat at elevation 0 with the check visible. Others get
            // elevation 2 and an INVISIBLE check, which keeps the check's layout space.
            ViewInvalidator.setElevation(svcButton, 0.0F);
            check.setVisibility(View.VISIBLE);
        } else {
            ViewInvalidator.setElevation(svcButton, 2.0F);
            check.setVisibility(View.INVISIBLE);
        }
    }

    public final void bindClicks() {
        facebookButton.setOnClickListener(this::onFacebookClick);
        dropboxButton.setOnClickListener(this::onDropboxClick);
        googleButton.setOnClickListener(this::onGoogleClick);
        doneButton.setOnClickListener(this::onDoneClick);
        skipButton.setOnClickListener(this::onSkipClick);
    }

    public final void onFacebookClick(View v) {
        // All three import buttons use this same login check before launching.
        if (!LoginSession.getInstance(getActivity()).isLoggedIn()) {
            showLoginRequired();
        } else {
            ((AnalyticsEvent) WallpaperActions.select().proceed(AnalyticsSource.facebook())).send();
            facebookLauncher.a(FacebookImportActivity.createIntent(this));
        }
    }

    public final void onDropboxClick(View v) {
        if (!LoginSession.getInstance(getActivity()).isLoggedIn()) {
            showLoginRequired();
        } else {
            ((AnalyticsEvent) WallpaperActions.select().proceed(AnalyticsSource.dropbox())).send();
            dropboxLauncher.a(DropboxImportManager.getInstance().createImportIntent(this));
        }
    }

    public final void onGoogleClick(View v) {
        if (!LoginSession.getInstance(getActivity()).isLoggedIn()) {
            showLoginRequired();
        } else {
            ((AnalyticsEvent) WallpaperActions.select().proceed(AnalyticsSource.googlePhotos())).send();
            googleLauncher.a(GooglePhotosImportActivity.createIntent(this));
        }
    }

    public final void onDoneClick(View v) {
        // Clicks that arrive while the fragment is not active are ignored.
        if (!isActive()) {
            return;
        }
        // Done records that integration was not skipped.
        saveSkipFlag(getActivity(), "SOCIAL_INTEGRATION_SKIPPED", Boolean.FALSE);
        finishIntegration();
    }

    public final void onSkipClick(View v) {
        if (!isActive()) {
            return;
        }
        WallpaperActions.skip();
        // Skip records that integration was skipped.
        saveSkipFlag(getActivity(), "SOCIAL_INTEGRATION_SKIPPED", Boolean.TRUE);
        finishIntegration();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in root for the lookups in onViewCreated.
        return root = inflater.inflate(R.layout.social_accounts_intergaton_screen, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume shows connection flags written while an import screen was
        // open.
        refreshAuthViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        facebookButton  = root.findViewById(R.id.import_media_facebook_button);
        dropboxButton   = root.findViewById(R.id.import_media_dropbox_button);
        googleButton    = root.findViewById(R.id.import_media_google_button);
        doneButton      = (Button)root.findViewById(R.id.done_import_button);
        skipButton      = (Button)root.findViewById(R.id.skip_import_button);
        titleView       = (TextView)root.findViewById(R.id.titleText);
        // prefs must be set before refreshAuthViews below reads it.
        prefs           = getActivity().getSharedPreferences("SOCIAL_ACCOUNT_PREFERENCES", Context.MODE_PRIVATE);

        // Facebook is offered only in non-debuggable builds, and only when Facebook support is
        // available.
        facebookButton.setVisibility(!App.isDebuggable() && facebookSupport.isAvailable() ? View.VISIBLE: View.GONE);
        // Google Photos is offered only while its session is valid.
        googleButton.setVisibility(!googleSession.isSessionValid() ? View.GONE : View.VISIBLE);

        bindClicks();
        refreshAuthViews();

        // The default splash icon is set only when no custom app icon is configured.
        if (!PlatformSettings.create().hasCustomAppIcon()) {
            ((ImageView)root.findViewById(R.id.app_icon)).setImageResource(R.drawable.ic_splash);
        }

        // Runs on each view creation; the host activity must be an AppActivity for the cast to
        // succeed.
        AnalyticsConsentDialog.launchFrom((AppActivity) getActivity());
    }
}
