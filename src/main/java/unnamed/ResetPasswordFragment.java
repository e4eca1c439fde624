/*
 * Screen for asking a password reset: it checks the typed email, starts the request through the
 * shared LoginSession and shows progress while the session reports it in progress. The requested
 * flag marks a request started from this screen and survives recreation through the saved state.
 * Each session change refreshes the views and, once that request is no longer running, either
 * shows the session's error in a dialog or removes the profile route from the host.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.actionbar.ActionBar;

public final class ResetPasswordFragment extends RoutedFragment {
	
	public LoginSession session;
	
	public boolean requested = false;

	public static void showIn(androidx.fragment.app.FragmentManager activity, String emailAddress) {
		RouteDialogFragment.showDialog(activity,
				RouteFactory.resetPasswordRoute(emailAddress));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.edit_profile_reset_password, container, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		new ContentChangeNotifier().observe(this, this::onSessionChanged);
		session = LoginSession.getInstance(getActivity());
		// Starts false on a fresh screen; after recreation it comes back from the saved state.
		requested = savedInstanceState != null
				&& savedInstanceState.getBoolean("requested", false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a true flag is written; a missing key reads back as false in onCreate.
		if (requested) {
			outState.putBoolean("requested", true);
		}
	}

	public final void showPendingError() {
		if (requested && !session.isResetPasswordInProgress()) {
			// Clearing the flag first means a later session change does not report the same
			// request again.
			requested = false;
			LocalizedException error = session.takeResetPasswordError();
			if (error != null) {
				AlertDialogFragment.newInstanceWithMessage(error).show(getChildFragmentManager(), null);
			}
			else {
				removeFromHostIfPresent(RouteFactory.profileRoute());
			}
		}
	}
	
	public boolean validateEmail(boolean force) {
		String login = emailField.getText().toString().trim();
		boolean loginValid = EmailValidator.isValid(login);
		// The error shows when the address is invalid and either force is set or the field is
		// neither focused nor empty; e.g. typing a partial address with focus shows nothing, but
		// moving focus away shows the invalid address message.
		emailField.setError(loginValid
				|| (!force && (emailField.isFocused() || emailField.getText().toString().isEmpty()))
					? null : getText(R.string.login_invalid_email_address));
		if (force && !loginValid) {
			emailField.clearLayoutError();
		}
		return loginValid;
	}

	public boolean isRequestInFlight() {
		return session.isResetPasswordInProgress();
	}
	
	@Override
	public boolean isChildBusy() {
		return isRequestInFlight() || super.isChildBusy();
	}

	@Override
	public void notifyListenersStart() {
		super.notifyListenersStart();
		// The button is enabled whenever the field has any text and shows as activated while a
		// request runs.
		resetButton.setEnabled(!emailField.getText().toString().isEmpty());
		resetButton.setActivated(isRequestInFlight());
		progressView.setVisibility(isRequestInFlight() ? View.VISIBLE : View.GONE);
	}
	
	public final void onFocusChanged(View oldFocus, View newFocus) {
		if (isAdded() && oldFocus != newFocus) {
			validateEmail(false);
		}
	}
	
	private void onResetClicked(View v) {
		// The in-flight check stops a second tap from starting a duplicate request.
		if (isActive()
				&& !isRequestInFlight()) {
			submitReset();
		}
	}
	
	private void onBackClicked(View v) {
		if (isActive()) {
			navigateBack();
		}
	}
	
	/** The route's prefill (resetPasswordRoute): the address that the log-in screen held. */
	@Override
	public void onChildEvent(int event, Bundle data) {
		super.onChildEvent(event, data);
		// emailField stays null until bindViews runs in onViewCreated, so an early event is
		// ignored.
		if (event == R.id.message_reset_password_fill_email_address && emailField != null) {
			emailField.setText(data.getString("emailAddress"));
			emailField.setSelection(emailField.length());
		}
	}

	public final void onSessionChanged() {
		invalidate();
		showPendingError();
	}
	
	public void submitReset() {
		if (validateEmail(true)
				&& !session.isResetPasswordInProgress()) {
			if (!isNetworkAvailable()) {
				AlertDialogFragment
					.newInstanceWithResIds(0, R.string.login_network_unavailable)
					.show(getChildFragmentManager(), null);
				return;
			}

        	// The flag is set before the session call so a session change caused by it is matched
        	// to this screen.
        	requested = true;
			String login = emailField.getText().toString().trim();
			session.startLogin(login);
		}
	}
	
	public EditText emailField;
	public View resetButton;
	public View progressView;
	public ActionBar actionBar;
	
	private void bindViews(View view) {
		actionBar = (ActionBar) ViewFinder2.find(view, R.id.action_bar);
		emailField = (EditText) ViewFinder2.find(view, R.id.reset_password_email_address);
		resetButton = ViewFinder2.find(view, R.id.reset_password_button);
		progressView = ViewFinder2.find(view, R.id.reset_password_progress);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		bindViews(view);
		
		view.getViewTreeObserver().addOnGlobalFocusChangeListener(this::onFocusChanged);
		
		// Prefill and initial focus apply only on first creation, not after recreation.
		if (savedInstanceState == null) {
			emailField.setText(getStringArgument("initialEmailAddress"));
			emailField.setSelection(emailField.length());
		}
		// The watcher is attached after the prefill, so setting the initial text does not trigger
		// it.
		emailField.addTextChangedListener(new InputTextWatcher(this));
		
		if (savedInstanceState == null) {
			emailField.requestFocus();
		}
		
		resetButton.setOnClickListener(this::onResetClicked);
		
		actionBar.setActionButtons();
		actionBar.setNavigationIcon(R.drawable.i_24_nav_back);
		actionBar.setNavigationBtnClickListener(this::onBackClicked);
		actionBar.setBackgroundResource(0);
		actionBar.reset();
	}
}
