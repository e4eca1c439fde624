/*
 * Runs an onboarding screen that offers automatic, manual or no upload, with a three-button phone
 * layout or a two-button tablet layout chosen in onViewCreated. Button handlers store the
 * AUTO_UPLOAD_SKIPPED flag and call a finish method, but the phone upload choices show a
 * login-required dialog instead when nobody is logged in. Each finish method either routes to the
 * account feedback screen when the launching intent carries delayed_sign_in, or sets an OK result
 * naming the choice and finishes the activity, then reports a MenuActions event. onActivityCreated
 * registers a greeting refresh, looks up the session and preferences, and queues list refreshes on
 * first creation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.LinearLayout;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

/** Shows a tip suggesting to enable auto upload. */
public class AutoUploadTipFragment extends RoutedFragment {

  /**
   * Built on the first login prompt and then reused, so later prompts show the same dialog
   * instance with the same title, message and buttons.
   */
  public AlertDialogFragment2 loginDialog;
  public LoginSession userSession;
  public AccountPreferences preferences;

  public TextView greetingView;
  /**
   * Pixel gap kept below the screen height when the tablet container is resized, and also how
   * close to full height counts as too tall.
   */
  public final int tabletHeightMargin = 100;

  /**
   * Only tablets get a greeting because greetingView is assigned only by setupTabletLayout; on a
   * phone it stays null.
   */
  private void refreshGreetingIfTablet() {
    if (Utilities.isTablet()) {
      updateGreeting();
    }
  }

  public final void showLoginRequiredDialog() {
    if (loginDialog != null) {
      loginDialog.show(getFragmentManager(), "Login Required");
    } else {
      loginDialog = new AlertDialogFragment2();
      loginDialog.setTitle(getResources().getString(R.string.login_required_dialog_title));
      loginDialog.setMessage(getResources().getString(R.string.login_required_dialog_message));
      loginDialog.setNegativeAction(
          AlertDialogFragment2.createButton(getResources().getString(R.string.dialog_cancel)));
      loginDialog.setPositiveAction(
          new AlertDialogFragment2.Action() {
            @Override
            public String getLabel() {
              return getResources().getString(R.string.dialog_okay);
            }

            @Override
            public void onClick(View view) {
              // Confirming clears host state and sets the skipped-login preference back to false.
              clearHostState();
              new AccountPreferences(getContext()).setSkippedLogin(false);
            }
          });
      loginDialog.show(getFragmentManager(), "Login Required");
    }
  }

  /**
   * Phone skip stores AUTO_UPLOAD_SKIPPED as true; the two upload choices store false, but only
   * after the login check passes.
   */
  public final void onSkipClicked(final FragmentActivity activity, @SuppressWarnings("unused") View v) {
    SocialIntegrationFragment.saveSkipFlag(activity, "AUTO_UPLOAD_SKIPPED", true);
    finishWithoutUpload();
  }

  public final void onAutomaticClicked(final FragmentActivity activity, @SuppressWarnings("unused") View v) {
    if (LoginSession.getInstance(activity).isLoggedIn()) {
      SocialIntegrationFragment.saveSkipFlag(activity, "AUTO_UPLOAD_SKIPPED", false);
      finishWithAutomaticUpload();
    } else {
      // User is not logged in. Prompt them to log in.
      showLoginRequiredDialog();
    }
  }

  public final void onManualClicked(final FragmentActivity activity, @SuppressWarnings("unused") View v) {
    if (LoginSession.getInstance(activity).isLoggedIn()) {
      SocialIntegrationFragment.saveSkipFlag(activity, "AUTO_UPLOAD_SKIPPED", false);
      finishWithManualUpload();
    } else {
      // User is not logged in. Prompt them to log in.
      showLoginRequiredDialog();
    }
  }

  /**
   * Unlike the phone handlers, the tablet ones write no skip flag and make no login check before
   * finishing.
   */
  public final void onSkipClickedTablet(@SuppressWarnings("unused") View v) {
    finishWithoutUpload();
  }

  public final void onSetupClickedTablet(@SuppressWarnings("unused") View v) {
    finishWithSetupUpload();
  }

  /**
   * Finishes this Activity with an automatic upload result, or opens the sidebar after a delayed
   * sign-in.
   */
  public void finishWithAutomaticUpload() {
    // A click that arrives while the fragment is not resumed is dropped: no result is set, nothing
    // is navigated and no menu action is logged.
    if (!isResumed()) return;

    // On the delayed_sign_in path the activity is left open and no result is set.
    if (requireActivity().getIntent().getBooleanExtra("delayed_sign_in", false)) {
      App.navigateWithMessages(
          requireContext(), SectionRoutes.AccountRoutes.accountFeedbackRoute(), SidebarActivity.class);
    } else {
      Intent result = new Intent();
      // The caller tells the choices apart by which boolean extra is present: auto_upload,
      // choose_upload, setup_upload, or none for skip.
      result.putExtra("auto_upload", true);
      requireActivity().setResult(Activity.RESULT_OK, result);
      requireActivity().finish();
    }

    // Runs on both branches, because finish() only schedules the activity to close and execution
    // continues here.
    MenuActions.setUpAutoUploadsAction();
  }

  /**
   * Finishes this Activity with a manual upload result, or opens the sidebar after a delayed
   * sign-in.
   */
  public void finishWithManualUpload() {
    if (!isResumed()) return;

    if (requireActivity().getIntent().getBooleanExtra("delayed_sign_in", false)) {
      App.navigateWithMessages(
          requireContext(), SectionRoutes.AccountRoutes.accountFeedbackRoute(), SidebarActivity.class);
    } else {
      Intent result = new Intent();
      result.putExtra("choose_upload", true);
      requireActivity().setResult(Activity.RESULT_OK, result);
      requireActivity().finish();
    }

    MenuActions.letMeChooseAction();
  }

  /**
   * Finishes this Activity with a setup upload result, or opens the sidebar after a delayed
   * sign-in.
   */
  public void finishWithSetupUpload() {
    if (!isResumed()) return;

    if (requireActivity().getIntent().getBooleanExtra("delayed_sign_in", false)) {
      App.navigateWithMessages(
          requireContext(), SectionRoutes.AccountRoutes.accountFeedbackRoute(), SidebarActivity.class);
    } else {
      Intent result = new Intent();
      result.putExtra("setup_upload", true);
      requireActivity().setResult(Activity.RESULT_OK, result);
      requireActivity().finish();
    }

    MenuActions.setUpAutoUploadsAction();
  }

  /**
   * Finishes this Activity without an upload result. For use when the user declines the auto
   * upload tip.
   */
  public void finishWithoutUpload() {
    if (!isResumed()) return;

    requireActivity().setResult(Activity.RESULT_OK);
    requireActivity().finish();

    MenuActions.skipAction();
  }

  public void setupPhoneLayout(View view, Bundle savedState) {
    super.onViewCreated(view, savedState);
    final AutoUploadTipFragment fragment = this;
    final FragmentActivity activity = requireActivity();

    view.findViewById(R.id.auto_upload_tip_skip)
        .setOnClickListener(v -> fragment.onSkipClicked(activity, v));
    view.findViewById(R.id.auto_upload_tip_automatic)
        .setOnClickListener(v -> fragment.onAutomaticClicked(activity, v));
    view.findViewById(R.id.auto_upload_tip_manual)
        .setOnClickListener(v -> fragment.onManualClicked(activity, v));

    ImageView imageView =
        NullChecks.requireNonNull((ImageView) view.findViewById(R.id.onboarding_badge));

    // The badge becomes ic_splash when either platform setting is on; otherwise the layout's own
    // image stays.
    if (PlatformSettings.create().isLoggingEnabled()
        || PlatformSettings.create().isOffline()) {
      imageView.setImageResource(R.drawable.ic_splash);
    }

    TextView detailsTextView =
        NullChecks.requireNonNull((TextView) view.findViewById(R.id.text_auto_upload_details));
    detailsTextView.setText(
        Utilities.getStringWithAppName(requireContext(), R.string.onboarding_auto_upload_details));
  }

  public void setupTabletLayout(View view, Bundle savedState) {
    super.onViewCreated(view, savedState);

    greetingView = (TextView) view.findViewById(R.id.auto_upload_tip_greeting);

    LinearLayout autoUploadContainer =
        (LinearLayout) view.findViewById(R.id.auto_upload_container);

    DisplayMetrics displayMetrics = requireContext().getResources().getDisplayMetrics();

    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) autoUploadContainer.getLayoutParams();

    // Shrinks a fixed-size container that is taller than the screen or within the margin of it,
    // keeping its aspect ratio: for a 1200 px screen and an 800x1150 container, 50 < 100, so the
    // height becomes 1100 and the width round(1100 / 1.4375) = 765.
    if ((lp.height > displayMetrics.heightPixels)
        || (Math.abs(lp.height - displayMetrics.heightPixels) < tabletHeightMargin)) {
      int desiredHeight = displayMetrics.heightPixels - tabletHeightMargin;
      float aspectRatio = lp.height / (float) lp.width;
      lp.height = Math.round(desiredHeight);
      lp.width = Math.round(desiredHeight / aspectRatio);
      autoUploadContainer.setLayoutParams(lp);
      Log.d("DisplayMetric", "onViewCreatedTablet: height: " + desiredHeight);
    }

    final AutoUploadTipFragment fragment = this;
    // Here the automatic button id leads to the setup-upload result, not the automatic one.
    view.findViewById(R.id.auto_upload_tip_skip)
        .setOnClickListener(v -> fragment.onSkipClickedTablet(v));
    view.findViewById(R.id.auto_upload_tip_automatic)
        .setOnClickListener(v -> fragment.onSetupClickedTablet(v));

    TextView description =
        (TextView) view.findViewById(R.id.auto_upload_suggestion_description);
    description.setText(
        Utilities.getStringWithAppName(
            requireContext(), R.string.auto_upload_suggestion_description));
  }

  public final void updateGreeting() {
    // Needs userSession, which onActivityCreated assigns, and greetingView, which only the tablet
    // layout assigns.
    greetingView.setText(getString(R.string.auto_upload_suggestion_username, userSession.getCurrentUserId()));
  }

  @Override
  public void onActivityCreated(Bundle savedState) {
    super.onActivityCreated(savedState);

    final AutoUploadTipFragment fragment = this;
    new ContentChangeNotifier().observe(this, () -> fragment.refreshGreetingIfTablet());

    userSession = LoginSession.getInstance(requireActivity());
    preferences = new AccountPreferences(requireContext());

    // Types 1 and 2 are each refreshed with a limit of 100 and the flag off; both are submitted
    // asynchronously, so this method does not wait for them.
    if (savedState == null) {
      // Queue the refreshes only on first creation, not when restoring state.
      getAppCache()
          .getSyncManager()
          .submitAsync(
              new SortedListRefresh(
                  new SyncOptions.Builder()
                      .setType(1)
                      .setLimit(100)
                      .setFlag(false)
                      .build()));

      getAppCache()
          .getSyncManager()
          .submitAsync(
              new SortedListRefresh(
                  new SyncOptions.Builder()
                      .setType(2)
                      .setLimit(100)
                      .setFlag(false)
                      .build()));
    }

    if (App.isSupported()) {
      // getActivity() is cast to AppActivity, so the host activity must be one whenever
      // App.isSupported() holds.
      AnalyticsConsentDialog.launchFrom((AppActivity) getActivity());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    View view = inflater.inflate(R.layout.auto_upload_tip, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedState) {
    super.onViewCreated(view, savedState);
    if (Utilities.isTablet()) {
      setupTabletLayout(view, savedState);
    } else {
      setupPhoneLayout(view, savedState);
    }
  }
}
