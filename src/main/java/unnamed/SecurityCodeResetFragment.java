/*
 * Shows the security-code entry screen and routes its actions: entered codes go to
 * SecurityCodeManager, and the forgot link enqueues background work that fetches the security
 * question. requestId ties that work to its answer: it is set when the work is enqueued, saved
 * across recreation, and cleared when StateHub holds a value under it, which then leads to the
 * matching question screen. Dialog toggles are posted to a handler and dropped if the fragment is
 * no longer added. notifyListenersStart sets the view's enabled, progress and feedback state from
 * requestId and the manager.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brirotix.micollection.protect.securitycode.check.SecurityCodeRequestView;
import com.brirotix.orbic.R;
import com.brirotix.sync.ActionHelper;
import com.brirotix.ui.sidebar.SectionRoutes;

import java.util.UUID;

/**
 * Presents a view for a user to enter a security code and checks the entered code for correctness.
 */
public abstract class SecurityCodeResetFragment extends RoutedFragment
    implements SecurityCodeCheckView, CollectionSummaryLoader.CollectionSummaryHost {
  public SecurityCodeManager viewModel;
  public SecurityCodePresenter presenter;
  public SecurityCodeRequestView securityCodeView;
  public String requestId;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    securityCodeView = (SecurityCodeRequestView) ViewFinder.requireView(view, R.id.protected_collection_security_code_request);
    securityCodeView.requestFocus();
    securityCodeView.setCodeListener(this::submitSecurityCode);
    securityCodeView.setFingerprintKeyClickListener(this::onFingerprintRequested);
    securityCodeView.setForgotSecurityCodeClickListener(this::onForgotSecurityCodeClicked);
  }

  public final void submitSecurityCode(CodeRequest code) {
    viewModel.checkCode(code, isActivityStarted());
  }

  public final void onFingerprintRequested() {
    postToggleFingerprintDialog(true);
  }

  public final void onForgotSecurityCodeClicked() {
    postToHandler(this::requestSecurityQuestion);
  }

  /**
   * A pending requestId makes extra taps no-ops. The id travels in the work data under
   * EXTRA_REQUEST_ID so that onQuestionLoaded can match the answer; invalidate refreshes the view
   * to show progress and disable the forgot link.
   */
  public final void requestSecurityQuestion() {
    if (requestId != null) {
      return;
    }
    requestId = UUID.randomUUID().toString();
    Bundle data = new Bundle();
    data.putString("EXTRA_REQUEST_ID", requestId);
    ActionHelper.enqueueWork(requireContext(), "GET_SECURITY_QUESTION_FOR_RESET", data);
    invalidate();
  }

  @Override
  public void postToggleFingerprintDialog(final boolean show) {
    postToHandler(() -> toggleFingerprintDialog(show));
  }

  public final void toggleFingerprintDialog(final boolean show) {
    if (!isAdded()) return; // the screen left before the post ran
    if (show) {
      PinDialogFragment.showIn(getChildFragmentManager());
    } else {
      PinDialogFragment.dismissIn(getChildFragmentManager());
    }
  }

  /** Offers fingerprint unlock (show) or takes the offer away. */
  public final void postToggleForgotDialog(final boolean show) {
    postToHandler(() -> {
      if (!isAdded()) return; // the screen left before the post ran
      if (show) {
        ForgotDialogFragment.open(getChildFragmentManager());
      } else {
        ForgotDialogFragment.dismissExisting(getChildFragmentManager());
      }
    });
  }

  /** The code's state changed (a check started, passed or failed): the screen is redrawn. */
  @Override
  public void onSecurityStateChanged() {
    invalidate();
  }

  public void postToggleBlockingDialog(final boolean show) {
    postToHandler(() -> toggleBlockingDialog(show));
  }

  public final void toggleBlockingDialog(final boolean show) {
    if (!isAdded()) return; // the screen left before the post ran
    if (show) {
      BlockingDialogFragment.showIn(getChildFragmentManager());
    } else {
      BlockingDialogFragment.dismissIn(getChildFragmentManager());
    }
  }

  /**
   * When no child route takes the event, the presenter is told before false is returned.
   */
  @Override
  public boolean dispatchToChildRoute(final NavigationEvent navigationEvent) {
    final boolean result = super.dispatchToChildRoute(navigationEvent);
    if (result) {
      return true;
    }
    presenter.onNavigationUnhandled();
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = getAppCache().getServices().getInstance(SecurityCodeManager.class);
    setPresenter(new DefaultSecurityCodePresenter(this, viewModel));
    if (savedInstanceState != null) {
      // Restored here, before onActivityCreated starts observing, so an answer that arrives after
      // recreation is still matched.
      requestId = savedInstanceState.getString("operationId");
    }
  }

  public void setPresenter(SecurityCodePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.f_check_code, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Observation is bound to this fragment's lifecycle; each StateHub update is checked against
    // the pending id.
    StateHub.getInstance().observe(this, state -> {
      onQuestionLoaded(state);
    });
    CollectionSummaryLoader.startLoader(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Uses the same key that onCreate reads back.
    outState.putString("operationId", requestId);
  }

  private void onQuestionLoaded(StateHub state) {
    // Updates without a pending id, or with no value under it, are ignored. The id is cleared
    // before acting so the same answer is not handled twice; a null question only refreshes the
    // view, which re-enables the forgot link.
    if (requestId != null && state.hasValue(requestId)) {
      SecurityQuestion question = (SecurityQuestion) state.getValue(requestId);
      requestId = null;
      if (question != null) {
        showSecurityQuestion(question);
      } else {
        invalidate();
      }
    }
  }

  public final void showSecurityQuestion(SecurityQuestion question) {
    // A missing question leads to the forgot-code screen; otherwise the question's cloud id and
    // text go as arguments to the answer-check screen.
    if (question.isMissing()) {
      removeFromHost(new FragmentSpec(ForgotCodeFragment.class));
    } else {
      Bundle args = new Bundle();
      args.putLong("ARG_QUESTION_CLOUD_ID", question.getCloudId());
      args.putString("ARG_QUESTION_TEXT", question.getText());
      removeFromHost(new FragmentSpec(CheckAnswerSecurityQuestionFragment.class, args));
    }
  }

  @Override
  public void notifyListenersStart() {
    super.notifyListenersStart();
    // While a question is being fetched the forgot link is disabled and shows progress, and input
    // is disabled during a code check. consumeState reports the last outcome: a wrong code shakes
    // the field, Other clears it, and any other state leaves it.
    boolean isRequestingExistingQuestionId = requestId != null;
    securityCodeView.setEnabled(!viewModel.isChecking());
    securityCodeView.setForgotProgressVisible(isRequestingExistingQuestionId);
    securityCodeView.setForgotViewEnabled(!isRequestingExistingQuestionId);
    switch (viewModel.consumeState()) {
      case IncorrectCode:
        securityCodeView.shake();
        break;
      case Other:
        securityCodeView.clearInput();
        break;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The presenter runs only between onStart and onStop.
    presenter.start();
  }

  @Override
  public void onStop() {
    super.onStop();
    presenter.stop();
  }

  @Override
  public void showError(FormattedText2 errorMessage) {
    Toast.makeText(getContext(), errorMessage.toText(getContext()), Toast.LENGTH_LONG).show();
  }

  @Override
  public void onDetachView() {

  }

  @Override
  public void onSummaryLoaded(ScreenEvent success) {
    // Leaves this screen for the collections route only when the user is not authenticated and no
    // item is protected. Tablets get the simple route.
    if (!viewModel.isAuthenticated() && !success.hasProtectedItems) {
      FragmentSpec spec = Utilities.isTablet() ?
          SectionRoutes.CollectionsRoutes.collectionSimpleRoute() :
          SectionRoutes.CollectionsRoutes.collectionListRoute();
      removeFromHostIfPresent(spec);
    }
  }

  @Override
  public void onFingerprintKeyActive(boolean active) {
    securityCodeView.setFingerprintKeyActive(active);
  }
}
