/*
 * Base dialog for entering a promo code. It submits the trimmed code through presenter.verifyPromo
 * and, while resumed, listens for PROMO_VERIFICATION_CHANGED to invalidate itself.
 * notifyListenersStart then swaps the submit button for a progress bar on an accent background,
 * and dismisses once a submitted verification is no longer in progress. codeInput, progressBar,
 * submitButton and presenter are never assigned here, so a subclass must set them before
 * setupViews or any event runs.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.EditText;

public abstract class PromoCodeBaseDialog extends BaseDialogFragment3 implements
		LocalEventBroadcaster.EventListener {

	public EditText codeInput;
	public ProgressBar progressBar;
	public Button submitButton;
	public ColorDrawable loadingBackground;
	public LoginSession presenter;
	public String pendingCode;

	public boolean verificationPending = false;
	public boolean restoredState;

	public int defaultX;
	public int defaultY;

	/**
	 * Submits when the trimmed text is non-empty and the IME sends Done or Enter is released. Any
	 * other Enter event is consumed without submitting, so Enter down returns true and only Enter
	 * up submits.
	 */
	public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			String code = codeInput.getText().toString().trim();
			// Input finished
			if (code.length() > 0 && (
					actionId == EditorInfo.IME_ACTION_DONE ||
					(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP))
					) {
				submitCode();
				return true;
			}
			// Input in progress
			return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
		}
	};

	@Override
	public void notifyListenersStart() {
		super.notifyListenersStart();
		boolean loading = presenter.isPromoInProgress();
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		submitButton.setVisibility(loading ? View.GONE : View.VISIBLE);
		((View) progressBar.getParent()).setBackground(loading ? loadingBackground : null);
		// verificationPending is set only by submitCode, so this dismisses once the verification
		// started here is no longer in progress.
		if (verificationPending && !presenter.isPromoInProgress()) {
			dismiss();
		}
	}

	@Override
	public void measureExact(View inner, ViewGroup frame, int outerWidth, int outerHeight) {
		// On tablet resources the dialog uses defaultX and defaultY instead of the sizes passed
		// in.
		if (Utilities.isTabletResources(inner.getResources())) {
			super.measureExact(inner, frame, this.defaultX, this.defaultY);
		} else {
			super.measureExact(inner, frame, outerWidth, outerHeight);
		}
	}

	public void setupViews() {
		// After a restore the input keeps its restored text; only a fresh dialog is prefilled with
		// pendingCode, with the cursor at the end.
		if (!restoredState) {
			codeInput.setText(pendingCode);
			codeInput.setSelection(codeInput.length());
		}
		codeInput.addTextChangedListener(new EnableButtonTextWatcher(submitButton, codeInput));
		codeInput.setOnEditorActionListener(editorActionListener);
		loadingBackground = new ColorDrawable(getResources().getColor(R.color.accent));
	}

	public void dismissIfResumed() {
		if (!isResumed()) {
			return;
		}

		dismiss();
	}

	public void submitCode() {
		// Nothing is sent unless the dialog is resumed. Without a network an alert is shown and
		// verificationPending stays unchanged.
		if (!isResumed()) {
			return;
		}

		if (!isNetworkAvailable()) {
			AlertDialogFragment.newInstanceWithResIds(
					0,
					R.string.login_network_unavailable).show(getChildFragmentManager(), null);
			return;
		}

		this.verificationPending = true;
		this.presenter.verifyPromo(codeInput.getText().toString().trim());
	}

	@Override
	public void onEvent(String type, Bundle data) {
		super.onEvent(type, data);

		if ("PROMO_VERIFICATION_CHANGED".equals(type)) {
			invalidate();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tells setupViews whether the input text came back from saved state.
		this.restoredState = savedInstanceState != null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The parent must be a LoginNavigationFragment. The posted check runs checkLoginStep only
		// if the parent is still resumed when it executes.
		final LoginNavigationFragment loginFragment =
				(LoginNavigationFragment) getParentFragment();
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (loginFragment.isResumed()) {
					loginFragment.checkLoginStep();
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Events are received only between onResume and onPause.
		LocalEventBroadcaster.getInstance().unregisterListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalEventBroadcaster.getInstance().registerListener(this);
	}

}
