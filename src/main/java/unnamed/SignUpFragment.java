/*
 * Sign-up form that validates name, promo code, email and password fields and submits them through
 * the activity-scoped LoginSession. notifyListenersStart is the redraw pass. It syncs button
 * visibility and enabled and activated states, the password hint and the progress view, then
 * fetches any sign-up error and shows it on the email field or as a dialog. Focus changes
 * re-validate without forcing errors, scroll the focused field into view and invalidate.
 * Submitting re-validates with errors forced, and then checks for a network. Focus and layout
 * listeners are registered in onViewCreated and held in fields so onDestroyView can remove them.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.LinearLayout;
import com.brirotix.ui.components.ScrollView;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.ToggleButton;

public final class SignUpFragment extends RoutedFragment {

    /**
     * Set in onCreate, so isRequestPending, submitSignUp and notifyListenersStart must not run
     * before it.
     */
    public LoginSession authViewModel;

    public ScrollView scrollView;

    public EditText firstNameField;

    public EditText lastNameField;

    public EditText promoCodeField;

    public EditText emailField;

    public View emailClearButton;

    public EditText passwordField;

    public ToggleButton passwordToggle;

    public View signUpButton;

    public View progressView;

    /**
     * Kept so the same instance can be passed to remove in onDestroyView.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private void onGlobalFocusChanged(View oldFocus, View newFocus)
    {
        // Validating with simulateEdit false shows errors only on fields that are unfocused and
        // non-empty, so the field just left is checked while the one being typed in is spared.
        if (oldFocus != newFocus)
        {
            validateFields(false);
            refreshLayout();
            invalidate();
        }
    }

    private void onEmailClearClicked(View b)
    {
        emailField.setText("");
    }

    private void onPasswordToggleClicked(View b)
    {
        // Only requests invalidation, because the toggle's checked state is applied to the field
        // in notifyListenersStart.
        invalidate();
    }

    private void onSignUpClicked(View signUp)
    {
        // Clicks are ignored while the fragment isn't resumed or while a sign-up or login is
        // running.
        if (isResumed() && !isRequestPending())
        {
            submitSignUp();
        }
    }

    private void onBackClicked(View view)
    {
        // Go back
        getActivity().onBackPressed();
    }

    /**
     * An error shows when the field is invalid and either simulateEdit is set or the field is
     * unfocused with text. An empty unfocused first name shows nothing with simulateEdit false,
     * but shows login_invalid_first_name with true. A valid field always gets a null error, which
     * clears any earlier one.
     */
    private void showFieldError(EditText field, boolean valid, boolean simulateEdit, int resId)
    {
        // Show error only if edited
        CharSequence error = !valid && (simulateEdit ||
                ((!field.isFocused() && field.length() > 0))) ?
                field.getResources().getText(resId) : null;
        field.setError(error);
    }

    @Override
    public void notifyListenersStart()
    {
        super.notifyListenersStart();

        // The clear button and the password toggle stay hidden while their fields are empty.
        emailClearButton.setVisibility(emailField.length() == 0 ? View.GONE : View.VISIBLE);
        passwordToggle.setVisibility(passwordField.length() == 0 ? View.GONE : View.VISIBLE);

        // Apply toggled state to the field
        passwordField.setPasswordVisible(passwordToggle.isChecked());

        // Enabling checks only that email and password are non-empty, and the full rules run when
        // the button is pressed.
        signUpButton.setEnabled(emailField.length() > 0 && passwordField.length() > 0);

        if (passwordField.isFocused())
        {
            passwordField.setHintResource(R.string.login_sign_up_password_hint);
        }
        else
        {
            // When unfocused, tablets get a different hint string from phones.
            passwordField.setHintResource(Utilities.isTablet() ? R.string.login_password
                    : R.string.login_password_new);
        }

        // Both the activated state and the progress view follow isRequestPending, so a running
        // login shows progress here too.
        signUpButton.setActivated(isRequestPending());
        progressView.setVisibility(isRequestPending() ? View.VISIBLE : View.GONE);

        // Any sign-up error is read from the session on each redraw pass and then routed by its
        // message id.
        LocalizedException exception = authViewModel.takeSignUpErrorOnce();

        if (exception != null)
        {
            // Both email errors use simulateEdit true, so they appear even while the email field
            // is focused or empty.
            if (exception.getMessageResId() == R.string.login_error_email_address_taken)
            {
                showFieldError(emailField, false, true, R.string.login_error_email_address_taken);

                // Clear other errors
                emailField.clearLayoutError();
            }

            else if (exception.getMessageResId() == R.string.login_invalid_email_address)
            {
                showFieldError(emailField, false, true, R.string.login_invalid_email_address);

                // Clear other errors
                emailField.clearLayoutError();
            }

            // Perhaps Promo Code error is displayed
            else if (getChildFragmentManager().findFragmentByTag("com.brirotix.login.PromoErrorFragment") == null)
            {
                // Any other error becomes a dialog unless a fragment with this tag is
                // attached.
                AlertDialogFragment dialogFragment =
                        AlertDialogFragment.newInstanceWithMessage(exception);
                dialogFragment.show(getChildFragmentManager(), null);
            }
        }
    }

    /**
     * Called on every focus change and whenever the scroll view's inner height changes, with all
     * five fields passed for the focused-view scroll.
     */
    public void refreshLayout()
    {
        ViewScrollUtils.scrollToFocusedView(scrollView,
                firstNameField, lastNameField, promoCodeField, emailField, passwordField);
    }

    /**
     * Every field is checked and has its error updated even after an earlier one fails, because
     * results combine with &= instead of returning early.
     */
    public boolean validateFields(boolean simulateEdit)
    {
        boolean result = true;
        boolean fieldResult;

        String firstName = firstNameField.getText().toString().trim();
        // After trimming, a name needs one or more letters, hyphens, spaces, apostrophes,
        // backticks or dots, so an empty name fails. For example, "Anne-Marie" passes and "R2"
        // fails.
        fieldResult = firstName.matches("^[\\p{L}\\- '`.]+$");
        showFieldError(firstNameField, fieldResult, simulateEdit, R.string.login_invalid_first_name);
        result &= fieldResult;

        String lastName = lastNameField.getText().toString().trim();
        fieldResult = lastName.matches("^[\\p{L}\\- '`.]+$");
        showFieldError(lastNameField, fieldResult, simulateEdit, R.string.login_invalid_last_name);
        result &= fieldResult;

        String promoCode = promoCodeField.getText().toString().trim();
        // The star lets the promo code be empty. Otherwise only ASCII letters, digits,
        // apostrophes, hyphens and spaces pass, so "SPRING-24" passes and "SPRING_24" fails.
        fieldResult = promoCode.matches("^[a-zA-Z0-9\\'\\- ]*$");
        showFieldError(promoCodeField, fieldResult, simulateEdit, R.string.login_invalid_sign_up_code);
        result &= fieldResult;

        String emailAddress = emailField.getText().toString().trim();
        fieldResult = emailAddress.matches("^.+@.+\\..+$");
        showFieldError(emailField, fieldResult, simulateEdit, R.string.login_invalid_email_address);
        result &= fieldResult;

        // Not trimmed, so leading and trailing spaces count toward the length.
        String passwordString = passwordField.getText().toString();
        // Needs 6 to 30 characters with at least one digit, so "secret" fails for lack of a digit
        // and "secret1" passes.
        fieldResult = passwordString.length() >= 6 && passwordString.length() <= 30 &&
                passwordString.matches("^.*\\d.*$");
        showFieldError(passwordField, fieldResult, simulateEdit, R.string.login_sign_up_invalid_password);
        result &= fieldResult;

        return result;
    }

    public boolean isRequestPending()
    {
        // A running login also counts, which blocks sign-up clicks and the sign-in link during a
        // login.
        return authViewModel.isSignUpInProgress() ||
                authViewModel.isLoginInProgress();
    }

    public void submitSignUp()
    {
        // Forced validation runs first, so every invalid field shows its message even if
        // untouched. Here only a running sign-up blocks, while clicks are already held back by
        // isRequestPending.
        if (!validateFields(true) || authViewModel.isSignUpInProgress())
        {
            return;
        }

        // When offline, a dialog with the network message is shown and nothing is sent.
        if (!isNetworkAvailable())
        {
            // Network unavailability message
            AlertDialogFragment.newInstanceWithResIds(0, R.string.login_network_unavailable)
                    .show(getChildFragmentManager(), null);
            return;
        }

        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        // Left untrimmed to match what validateFields checked.
        String password = passwordField.getText().toString();

        String promoCode = promoCodeField.getText().toString().trim();
        // The promo code comes from the field, the referral code from preferences, and null is
        // passed in the fifth position.
        String referralCode = AppPreferences.getInstance(getContext()).getReferralCode();

        authViewModel.signUp(firstName, lastName, email, password, null, promoCode, referralCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Observe changes and invalidate
        new ContentChangeNotifier().observe(this, this::invalidate);

        // Fetch the view-model
        authViewModel = LoginSession.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.f_brirotix_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Find views
        scrollView = ViewFinder.find(view, R.id.brirotix_sign_up_scroll);
        firstNameField = ViewFinder.find(view, R.id.brirotix_sign_up_first_name);
        lastNameField = ViewFinder.find(view, R.id.brirotix_sign_up_last_name);
        promoCodeField = ViewFinder.find(view, R.id.brirotix_sign_up_promo_code);
        emailField = ViewFinder.find(view, R.id.brirotix_sign_up_email_address);
        emailClearButton = ViewFinder.find(view, R.id.brirotix_sign_up_email_address_clear);
        passwordField = ViewFinder.find(view, R.id.brirotix_sign_up_password);
        passwordToggle = ViewFinder.find(view, R.id.brirotix_sign_up_password_toggle);
        signUpButton = ViewFinder.find(view, R.id.brirotix_sign_up_button);
        progressView = ViewFinder.find(view, R.id.brirotix_sign_up_progress);

        // Find the focus lost and gained events
        focusChangeListener = (oldFocus, newFocus) ->
                onGlobalFocusChanged(oldFocus, newFocus);
        // Registered on the fragment view's own tree observer.
        view.getViewTreeObserver()
                .addOnGlobalFocusChangeListener(focusChangeListener);

        // Called every time the scroll layout is changed
        final View scroll = scrollView;

        // lastHeight starts at 0, so the first layout with a positive inner height runs
        // refreshLayout. After that it runs only when the inner height changes: a height of 800
        // with 16 padding top and bottom gives 768, and another layout at 768 does nothing.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public int lastHeight = 0;

            @Override
            public void onGlobalLayout()
            {
                int height = scroll.getHeight() - scroll.getPaddingTop() -
                        scroll.getPaddingBottom();

                if (lastHeight != height)
                {
                    lastHeight = height;
                    refreshLayout();
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The promo code field gets no InputTextWatcher, so it is checked only on focus changes
        // and on submit.
        firstNameField.addTextChangedListener(new InputTextWatcher(this));
        lastNameField.addTextChangedListener(new InputTextWatcher(this));
        emailField.addTextChangedListener(new InputTextWatcher(this));
        emailClearButton.setOnClickListener(b -> onEmailClearClicked(b));

        passwordField.addTextChangedListener(new InputTextWatcher(this));
        passwordToggle.setOnClickListener(b -> onPasswordToggleClicked(b));

        signUpButton.setOnClickListener(signUp ->
                onSignUpClicked(signUp));

        TextView headLineField = ViewFinder.find(view, R.id.brirotix_sign_up_head_line);

        // The headline is optional in the layout, and without it no sign-in link is set up.
        if (headLineField != null)
        {
            headLineField.setMovementMethod(TypedLinkMovementMethod.getInstance());

            // Set text
            ViewScrollUtils.setTextWithSpans(headLineField, R.string.login_bottom_line_login,
                    new ClickableSpan()
                    {
                        @Override
                        public void onClick(View widget)
                        {
                            // Same guard as onSignUpClicked, so the link is ignored while the
                            // fragment is paused or a request is pending.
                            if (isResumed() && !isRequestPending())
                            {
                                FragmentSpec signInRoute = RouteFactory.modeOneRoute();
                                removeFromHostIfPresent(signInRoute);
                            }
                        }
                    },
                    new CustomTypefaceSpan(TypefaceManager
                            .getTypefaceLegacy(getResources(), 206)));
        }

        LinearLayout layout = ViewFinder.find(view, R.id.brirotix_sign_up_layout);
        if (layout != null)
        {
            ViewScrollUtils.applyResponsiveOrientation(layout);
        }

        // Only on first creation does a stored non-empty promo code fill the field and the first
        // name take focus, so restored state isn't overwritten.
        if (savedInstanceState == null)
        {
            // Fill promotion code
            AppPreferences preferences =
                    AppPreferences.getInstance(getContext());
            String promoCode = preferences.getPromoCode();

            if (!StringUtils.isEmpty(promoCode))
            {
                // Set to the field
                promoCodeField.setText(promoCode);
            }

            firstNameField.requestFocus();
        }

        // Get the icon
        ImageButton leftIcon = ViewFinder.find(view, R.id.action_bar_nav_icon);
        // Unlike the headline and the layout container, this view is used without a null check, so
        // the inflated layout must contain it.
        leftIcon.setImageResource(R.drawable.i_24_nav_back);
        leftIcon.setBackground(null);
        leftIcon.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onDestroyView()
    {
        // The view has left the window by now, so the listeners are taken off the window's observer.
        ViewTreeObserver observer = requireActivity().getWindow().getDecorView().getViewTreeObserver();
        observer.removeOnGlobalFocusChangeListener(focusChangeListener);
        observer.removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
    }

    @Override
    public boolean isChildBusy()
    {
        // The fragment reports itself busy while a sign-up or login runs, in addition to whatever
        // the parent reports.
        return isRequestPending() || super.isChildBusy();
    }
}
