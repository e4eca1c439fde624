/*
 * Drives a sign-in screen with email and password fields, a password visibility toggle, a sign-in
 * button and a progress view. onViewCreated binds the views, click handlers, focus and layout
 * listeners; focus changes validate without forcing errors and scroll the focused field into view.
 * notifyListenersStart refreshes button and visibility state from the field lengths and the login
 * session, and turns a login error taken from the session into a field error, an alert dialog or a
 * two-factor route. submitLogin validates with errors shown, checks the network and hands the
 * credentials to LoginSession. The sign-in button and the forgot-password and headline links act
 * only while the fragment is resumed and no login is running.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.LinearLayout;
import com.brirotix.ui.components.ScrollView;
import com.brirotix.ui.components.TextView;

public final class LoginFragment2 extends RoutedFragment {
  public View loginButton;
  public com.brirotix.ui.components.EditText emailField;
  public View emailClearButton;
  public com.brirotix.ui.components.EditText passwordField;
  public com.brirotix.ui.components.ToggleButton passwordToggle;
  public View progressView;
  public ScrollView scrollView;
  public LoginSession accountManager;
  public AccountPreferences loginPreferences;
  /**
   * These are kept in fields so that onDestroyView can remove the same listener objects it
   * registered.
   */
  private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  private void onFocusChanged(@Nullable View v1, @Nullable View v2) {
    if (v1 != v2) {
      // Focus cleared or changed. Scroll into it and validate.
      validateFields(false);
      scrollToVisibleField();
    }
  }

  private void onForgotPasswordClick(@SuppressWarnings("unused") View view) {
    if (isResumed() && !isLoggingIn()) {
      String email = emailField.getText().toString().trim();
      // Text that doesn't look like an email, such as "bob" or an empty field, is passed on as
      // null rather than as typed.
      if (!email.matches("^.+@.+\\..+$")) {
        email = null;
      }
      removeFromHost(RouteFactory.resetPasswordRoute(email));
    }
  }

  private void onClearEmailClick(@SuppressWarnings("unused") View view) {
    emailField.setText("");
    emailField.requestFocus();
  }

  private void onTogglePasswordClick(@SuppressWarnings("unused") View view) {
    invalidate();
  }

  private void onLoginClick(@SuppressWarnings("unused") View view) {
    if (isResumed() && !isLoggingIn()) {
      submitLogin();
    }
  }

  @Override
  public void notifyListenersStart() {
    super.notifyListenersStart();
    // The clear button and the toggle show only when their field has text, and the button needs
    // both fields to be non-empty.
    emailClearButton.setVisibility(emailField.length() == 0 ? View.GONE : View.VISIBLE);
    passwordToggle.setVisibility(passwordField.length() == 0 ? View.GONE : View.VISIBLE);
    passwordField.setPasswordVisible(passwordToggle.isChecked());
    loginButton.setEnabled(emailField.length() > 0 && passwordField.length() > 0);
    loginButton.setActivated(isLoggingIn());
    progressView.setVisibility(isLoggingIn() ? View.VISIBLE : View.GONE);
    // An invalid-credentials error is shown on the password field with display forced on; any
    // other LocalizedException goes to an alert dialog.
    Exception error = accountManager.takeLoginError();
    if (error instanceof LocalizedException) {
      LocalizedException e = (LocalizedException) error;
      if (e.getMessageResId() == R.string.login_error_invalid_credentials) {
        showFieldError(passwordField, false, true, R.string.login_error_invalid_credentials);
        passwordField.clearLayoutError();
      } else {
        AlertDialogFragment alertDialog = AlertDialogFragment.newInstanceWithMessage(e);
        alertDialog.show(getChildFragmentManager(), null);
      }
    } else if (error instanceof ScopedRepositoryHolder) {
      Logger.log("BriroTixLoginFragment", "two-factor auth: starting two-factor authentication challenge");
      ScopedRepositoryHolder e = (ScopedRepositoryHolder) error;
      // The two-factor route is started through postToHandler, not from inside this refresh.
      postToHandler(() -> startTwoFactorAuth(e));
    }
    ToolbarView toolbar = getDataSource();
    toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
    // Background resource 0 clears the toolbar background.
    toolbar.setBackgroundResource(0);

  }

  public void scrollToVisibleField() {
    ViewScrollUtils.scrollToFocusedView(scrollView, emailField, passwordField);
  }

  public boolean validateFields(boolean showErrors) {
    String emailAddress = emailField.getText().toString().trim();
    boolean emailAddressValid = emailAddress.matches("^.+@.+\\..+$");

    showFieldError(emailField, emailAddressValid, showErrors, R.string.login_invalid_email_address);

    String password = passwordField.getText().toString();
    // The password must be 6 to 30 characters long and contain at least one digit, so abc123
    // passes and abcdef fails.
    boolean passwordValid = 6 <= password.length() && password.length() <= 30 && password.matches("^.*\\d.*$");
    showFieldError(passwordField, passwordValid, showErrors, R.string.login_invalid_password);

    // Only the first invalid field gets clearLayoutError, email before password, and only when
    // errors are shown.
    if (showErrors && !emailAddressValid) {
      emailField.clearLayoutError();
    } else if (showErrors && !passwordValid) {
      passwordField.clearLayoutError();
    }

    return emailAddressValid && passwordValid;
  }

  public boolean isLoggingIn() {
    return accountManager.isLoginInProgress();
  }

  public final void showFieldError(com.brirotix.ui.components.EditText field, boolean valid, boolean show, int messageResId) {
    CharSequence error = null;
    // Without show, an error appears only on a field that is unfocused and non-empty, so a field
    // still being typed in or left blank stays quiet; a valid field always has its error cleared
    // with null.
    if (!valid && (show || (!field.isFocused() && field.length() > 0))) {
      error = field.getResources().getText(messageResId);
    }
    field.setError(error);
  }

  public void submitLogin() {
    // The checks run in order: fields valid with errors shown, no login already running, then the
    // network. Only when all pass are the trimmed email and the untrimmed password sent.
    if (validateFields(true)) {
      if (!accountManager.isLoginInProgress()) {
        if (!isNetworkAvailable()) {
          AlertDialogFragment errorDialog = AlertDialogFragment.newInstanceWithResIds(0, R.string.login_network_unavailable);
          errorDialog.show(getChildFragmentManager(), null);
          return;
        }
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        accountManager.loginWithCredentials(email, password);
      }
    }
  }

  public final void startTwoFactorAuth(@NonNull ScopedRepositoryHolder holder) {
    FragmentSpec route = RouteFactory.builderRoute(holder.repository);
    removeFromHost(route);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new ContentChangeNotifier()
        .observe(this, this::invalidate);
    accountManager = LoginSession.getInstance(getActivity());
    loginPreferences = new AccountPreferences(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.brirotix_login, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    scrollView = view.findViewById(R.id.brirotix_login_scroll);
    emailField = view.findViewById(R.id.brirotix_login_email_address);
    emailClearButton = view.findViewById(R.id.brirotix_login_email_address_clear);
    passwordField = view.findViewById(R.id.brirotix_login_password);
    passwordToggle = view.findViewById(R.id.brirotix_login_password_toggle);
    loginButton = view.findViewById(R.id.brirotix_login_button);
    progressView = view.findViewById(R.id.brirotix_login_progress);

    ViewTreeObserver observer = view.getViewTreeObserver();
    focusListener = (v1, v2) -> onFocusChanged(v1, v2);
    observer.addOnGlobalFocusChangeListener(focusListener);

    final View scroll = scrollView;
    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      // This starts at 0, so the first layout with a non-zero inner height also scrolls.
      public int lastHeight = 0;
      @Override
      public void onGlobalLayout() {
        int height = scroll.getHeight() - scroll.getPaddingTop() - scroll.getPaddingBottom();
        // The view is scrolled to the focused field only when the scroll view's inner height
        // (height minus vertical padding) changes, not on every layout.
        if (lastHeight != height) {
          lastHeight = height;
          scrollToVisibleField();
        }
      }
    };
    view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    // Connect button events.
    view.findViewById(R.id.brirotix_login_forgot_password).setOnClickListener(v -> onForgotPasswordClick(v));
    TextView headLine = view.findViewById(R.id.brirotix_login_head_line);
    if (headLine != null) {
      headLine.setMovementMethod(TypedLinkMovementMethod.getInstance());
      // The headline gets a clickable span that opens RouteFactory.modeTwoRoute, under the same
      // resumed and not-logging-in guard as the buttons, plus a custom-typeface span.
      ViewScrollUtils.setTextWithSpans(headLine,
          Utilities.isTabletResources(getResources())
              ? R.string.login_bottom_line_sign_up_tablet
              : R.string.login_bottom_line_sign_up,
          new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
              if (isResumed() && !isLoggingIn()) {
                removeFromHostIfPresent(RouteFactory.modeTwoRoute());
              }
            }
          },
          new CustomTypefaceSpan(TypefaceManager.getTypefaceLegacy(getResources(), 206)));
    }
    LinearLayout layout = view.findViewById(R.id.brirotix_login_layout);
    if (layout != null) {
      ViewScrollUtils.applyResponsiveOrientation(layout);
    }
    if (savedInstanceState == null) {
      // Restore email address from settings cache.
      emailField.setText(loginPreferences.getLastEmail());
    }
    // The saved email is set before the text watchers are attached, so those watchers do not
    // receive the prefill.
    emailField.addTextChangedListener(new InputTextWatcher(this));
    emailClearButton.setOnClickListener(v -> onClearEmailClick(v));
    passwordField.addTextChangedListener(new InputTextWatcher(this));
    passwordToggle.setOnClickListener(v -> onTogglePasswordClick(v));
    loginButton.setOnClickListener(v -> onLoginClick(v));
    // The prefill and the initial focus happen only on a fresh start and are skipped after a
    // restore.
    if (savedInstanceState == null) {
      // Focus on empty field.
      if (emailField.length() == 0) {
        emailField.requestFocus();
      } else {
        passwordField.requestFocus();
      }
    }
  }

  @Override
  public void onDestroyView() {
    // The view has left the window by now, so the listeners are taken off the window's observer.
    ViewTreeObserver observer = requireActivity().getWindow().getDecorView().getViewTreeObserver();
    observer.removeOnGlobalFocusChangeListener(focusListener);
    observer.removeOnGlobalLayoutListener(layoutListener);
    // The fields are nulled so the fragment no longer holds the removed listeners once its view is
    // gone.
    focusListener = null;
    layoutListener = null;
    super.onDestroyView();
  }

  @Override
  public boolean isChildBusy() {
    // Reports busy while the fragment is not resumed or a login is running, in addition to
    // whatever the base class reports.
    return !isResumed() || isLoggingIn() || super.isChildBusy();
  }

}
