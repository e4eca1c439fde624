/*
 * Abstract password screen whose subclasses supply initTfaContent and receive the entered text
 * through onPasswordSubmitted. onCreate resolves the two text colours, and onCreateView inflates
 * the layout. onViewCreated binds the views, lets the subclass fill its content, focuses the input
 * on first display and then installs listeners. The next button checks the text with PasswordRules
 * before submitting, and typing hides the error. refreshViews derives the button's enabled and
 * progress state from the pending password, the error flag and the input text.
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

public abstract class TfaPasswordFragment2 extends BaseFragment2 {
    public ScrollView scrollView;
    public ImageView passwordIcon;
    public TextView titleView;
    public TextView descriptionView;
    public EditText inputText;
    public TextView errorMessage;
    public TextView bottomHint;
    public BottomButtonView nextButton;

    /**
     * Resolved once in onCreate, so refreshViews only has to switch between them as the error
     * state changes.
     */
    public int errorColor;
    public int textColor;

    public abstract void onPasswordSubmitted(String password);
    /**
     * Runs after bindViews, so every view field is already set, but before focus and listeners are
     * applied.
     */
    public abstract void initTfaContent();

    private void focusInput(Bundle savedInstanceState) {
        // First show fragment
        if (savedInstanceState == null) {
            inputText.requestFocusFromTouch();
            inputText.requestFocus();
            scrollView.scrollTo(0, inputText.getBottom());
        }
    }

    private void bindViews(View view) {
        scrollView = (ScrollView) ViewFinder.find(view, R.id.scroll_view);
        passwordIcon = (ImageView) ViewFinder.find(view, R.id.tfa_password_icon);
        titleView = (TextView) ViewFinder.find(view, R.id.tfa_password_title);
        descriptionView = (TextView) ViewFinder.find(view, R.id.tfa_password_description);
        inputText = (EditText) ViewFinder.find(view, R.id.tfa_password_input_text);
        errorMessage = (TextView) ViewFinder.find(view, R.id.tfa_password_error_message);
        bottomHint = (TextView) ViewFinder.find(view, R.id.tfa_password_bottom_hint);
        nextButton = (BottomButtonView) ViewFinder.find(view, R.id.tfa_password_next_button);
    }

    private void setListeners() {
        nextButton.setOnClickListener(this::onNextClicked);
        inputText.setOnEditorActionListener(this::onEditorAction);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error; submitPassword ignores presses while hasError() is
                // true.
                setErrorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bottomHint.setOnClickListener(this::onBottomHintClicked);
    }

    private void onNextClicked(View view) {
        submitPassword();
    }

    private boolean onEditorAction(android.widget.TextView view, int actionId, KeyEvent event) {
        // Submits on the IME Done action while next is enabled, or on any Enter key event. For key
        // events only ACTION_DOWN submits, so a single press, with its down and up events, submits
        // once.
        if ((nextButton.isEnabled() && actionId == EditorInfo.IME_ACTION_DONE)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                onPasswordSubmitted(inputText.getEditableText().toString());
            }
        }
        // Returns true in every case, consuming the action even when nothing is submitted.
        return true;
    }

    private void onBottomHintClicked(View view) {
        if (!isActive()) return;

        CacheManager.UserInfo user = CacheManager.getInstance().getUserInfo();
        openUrl(AccountLinks.forAccount(user.getAccountName()));
    }

    private void submitPassword() {
        // Ignored while inactive or while an error shows; text that fails PasswordRules shows the
        // error instead of being submitted.
        if (!isActive() || hasError()) {
            return;
        }

        String password = inputText.getEditableText().toString();
        if (!PasswordRules.isValid(password)) {
            setErrorVisible(true);
            return;
        }
        onPasswordSubmitted(password);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        String pendingPassword = getPendingPassword();
        boolean isPending = pendingPassword != null;
        boolean isError = hasError();

        passwordIcon.setVisibility(isCompact() ? View.GONE : View.VISIBLE);
        // A non-null pending password dims the input to 40% alpha, disables next and shows its
        // progress.
        inputText.setAlpha(isPending ? 0.4f : 1f);
        inputText.setTextColor(isError ? errorColor : textColor);
        errorMessage.setVisibility(isError ? View.VISIBLE : View.GONE);

        boolean isPasswordTyped = !StringUtils.isBlank(inputText.getText().toString());
        // Example: no pending password, no error and input "abc" enable next; blank input keeps it
        // disabled.
        boolean isEnabled = !isPending && !isError && isPasswordTyped;
        nextButton.setEnabled(isEnabled);
        nextButton.setProgressVisible(isPending);
    }

    @Override
    public void setErrorVisible(boolean isError) {
        super.setErrorVisible(isError);

        // Only showing the error scrolls, to the message's bottom; hiding it leaves the scroll
        // position unchanged.
        if (isError) {
            scrollView.scrollTo(0, errorMessage.getBottom());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.f_tfa_password_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        initTfaContent();
        focusInput(savedInstanceState);
        setListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        errorColor = ColorCompat.getColor(getContext(), R.color.red);
        textColor = ColorCompat.getColor(getContext(), R.color.text_dark);
    }
}
