/*
 * Abstract fragment screen for entering a phone number. Subclasses fill in the texts through
 * setupContent and receive the entered number through onPhoneNumberSubmitted. Once the view
 * exists, views are bound, content is set, the input is focused and listeners are attached, in
 * that order. refreshViews derives the screen state from two inputs, a pending request (busy) and
 * the error flag. Any edit to the text clears the error flag.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BottomButtonView;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.ScrollView;
import com.brirotix.ui.components.TextView;

import java.util.regex.Pattern;

public abstract class TfaNumberFragmentBase extends BaseFragment2 {
	// Digits only, optionally prefixed with '+'
	public static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile("^(\\+[0-9]+|[0-9]+)$");

	public int errorColor;
	public int textColor;

	public ScrollView scrollView;
	public ImageView iconView;
	public TextView titleView;
	public TextView descriptionView;
	public EditText inputText;
	public TextView errorMessageView;
	public BottomButtonView nextButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resolved once here. refreshViews switches the input's text color between these two.
		errorColor = ColorCompat.getColor(getContext(), R.color.red);
		textColor = ColorCompat.getColor(getContext(), R.color.text_dark);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_tfa_number_fragemnt, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// setupContent runs after bindViews, so subclasses can use the view fields. Listeners come
		// last, so any text that setupContent puts in the input does not trigger the
		// error-clearing watcher.
		bindViews(view);
		setupContent();

		focusInputAndScroll(savedInstanceState);

		bindListeners();
	}

	private void focusInputAndScroll(Bundle savedInstanceState) {
		inputText.requestFocusFromTouch();
		inputText.requestFocus();
		// Scrolls the input into view only on first creation, not when restoring from saved state.
		if (savedInstanceState == null) {
			scrollView.scrollTo(0, inputText.getBottom());
		}
	}

	private void bindViews(View view) {
		scrollView = (ScrollView) ViewFinder.find(view, R.id.scroll_view);
		iconView = (ImageView) ViewFinder.find(view, R.id.tfa_number_icon);
		titleView = (TextView) ViewFinder.find(view, R.id.tfa_number_title);
		descriptionView = (TextView) ViewFinder.find(view, R.id.tfa_number_description);
		inputText = (EditText) ViewFinder.find(view, R.id.tfa_number_input_text);
		errorMessageView = (TextView) ViewFinder.find(view, R.id.tfa_number_error_message);
		nextButton = (BottomButtonView) ViewFinder.find(view, R.id.tfa_number_next_button);
	}

	public abstract void setupContent();

	private void bindListeners() {
		nextButton.setOnClickListener(this::onNextClicked);
		inputText.setOnEditorActionListener(this::onEditorAction);
		inputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit hides the error shown for the previous input.
				applyErrorState(TfaNumberFragmentBase.this, false);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void refreshViews() {
		super.refreshViews();

		final boolean isBusy = getPendingRequest() != null;
		final boolean hasError = hasError();

		iconView.setVisibility(isCompact() ? View.GONE : View.VISIBLE);
		inputText.setAlpha(isBusy ? 0.4f : 1f);
		inputText.setTextColor(hasError ? errorColor : textColor);
		errorMessageView.setVisibility(hasError ? View.VISIBLE : View.GONE);
		// Next is enabled only when there is no pending request, no error and non-empty input. For
		// example, typing "1" while idle and error-free enables it.
		boolean hasPhoneNumber = !StringUtils.isEmpty(inputText.getText().toString());
		nextButton.setEnabled(!isBusy && !hasError && hasPhoneNumber);
		nextButton.setProgressVisible(isBusy);
	}

	public final void onNextClicked(View v) {
		submitPhoneNumber();
	}

	public final boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
		// && binds tighter than ||, so this condition is either (Next enabled and the IME action
		// is DONE) or any Enter key event. The Enter case holds even when Next is disabled.
		if (nextButton.isEnabled() && actionId == EditorInfo.IME_ACTION_DONE
				|| event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// For key events, only ACTION_DOWN submits, so one Enter press does not submit twice.
			// The method returns true in all cases, consuming the action.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				onPhoneNumberSubmitted(inputText.getEditableText().toString());
			}
		}
		return true;
	}

	public static void applyErrorState(TfaNumberFragmentBase fragment, final boolean showError) {
		fragment.setErrorShown(showError);
	}

	public final void submitPhoneNumber() {
		// Ignored while inactive or while an error is already shown. For example, "12a" fails the
		// pattern, so the error is shown and nothing is submitted.
		if (isActive() && !hasError()) {
			String phoneNumber = inputText.getEditableText().toString();
			if (!PHONE_NUMBER_PATTERN.matcher(phoneNumber).matches()) {
				setErrorShown(true);
				return;
			}
			onPhoneNumberSubmitted(phoneNumber);
		}
	}

	public abstract void onPhoneNumberSubmitted(String phoneNumber);

	/**
	 * Only sets the text and scrolls to the message. Its visibility still follows the error flag
	 * in refreshViews.
	 */
	public void showError(FormattedText2 error) {
		errorMessageView.setText(error);
		scrollView.scrollTo(0, errorMessageView.getBottom());
	}
}
