/*
 * Base screen for entering a login challenge code. onViewCreated binds the views, lets the
 * subclass build the header, then wires the input and the bottom hint. The hint is either HTML
 * with two tagged links, routed to the subclass's main and other option handlers, or plain text
 * that triggers the main option when clicked. refreshViews dims the input while a pending code
 * exists and shows the error colour and invalid marker while hasError holds; editing the code
 * hides the error. The IME Done action or the Enter key passes the entered text to onCodeComplete.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.brirotix.accountsettings.security.tfa.code.challengeview.ChallengeEditText;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.ScrollView;
import com.brirotix.ui.components.TextView;

public abstract class LoginChallengeFragment extends BaseFragment2 implements ChallengeEditText.Listener {
    public int errorColor;
    public int normalColor;

    public ScrollView scrollView;
    public ImageView iconView;
    public TextView descriptionView;
    public ChallengeEditText challengeInput;
    public View invalidView;
    public TextView bottomHintView;

    private void setupInput(Bundle savedInstanceState) {
        challengeInput.setListener(this);
        challengeInput.setOnEditorActionListener(this::onSubmitAction);
        setupBottomHint();

        // After a restore that still has a pending code, the input and the hint stay disabled.
        if (savedInstanceState != null && getPendingCode() != null) {
            setInputEnabled(false);
        }
        // On recreation the restored scroll position is kept instead.
        if (savedInstanceState == null) {
            // Scroll the input into view on first creation
            scrollView.scrollTo(0, challengeInput.getBottom());
        }
    }

    private void bindViews(View view) {
        scrollView = (ScrollView) ViewFinder.find(view, R.id.scroll_view);
        iconView = (ImageView) ViewFinder.find(view, R.id.challenge_icon);
        challengeInput = (ChallengeEditText) ViewFinder.find(view, R.id.challenge_input_text);
        descriptionView = (TextView) ViewFinder.find(view, R.id.challenge_description);
        invalidView = ViewFinder.find(view, R.id.challenge_invalid);
        bottomHintView = (TextView) ViewFinder.find(view, R.id.challenge_bottom_hint);
    }

    public abstract void setupHeader();

    public abstract void onMainOptionClick();

    public abstract void onOtherOptionClick();

    public abstract boolean hasBottomHintOptions();

    public final void setupBottomHint() {
        if (hasBottomHintOptions()) {
            bottomHintView.setMovementMethod(TypedLinkMovementMethod.getInstance());
            ClickableSpan mainSpan = new PlainClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onMainOptionClick();
                }
            };
            ClickableSpan otherSpan = new PlainClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onOtherOptionClick();
                }
            };
            // The tag handler turns the "main" tag into mainSpan and "other" into otherSpan; any
            // other tag gets null.
            bottomHintView.setTagHandler(new HtmlTagHandler2(tag -> selectSpan(mainSpan, otherSpan, tag)));
            bottomHintView.setStringHtml(R.string.login_challenge_bottom_hint_options, new Object[0]);
        } else {
            bottomHintView.setString(R.string.challenge_bottom_hint_recieve);
            bottomHintView.setOnClickListener(this::onBottomHintClick);
        }
    }

    public static Object selectSpan(ClickableSpan mainSpan, ClickableSpan otherSpan, String tag) {
        // The equality check is called on the literal, so a null tag returns null without
        // throwing.
        if ("main".equals(tag)) {
            return mainSpan;
        }
        if ("other".equals(tag)) {
            return otherSpan;
        }
        return null;
    }

    public void setInputEnabled(boolean enabled) {
        challengeInput.setEnabled(enabled);
        bottomHintView.setEnabled(enabled);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        String actionText = getPendingCode();
        boolean isInvalid = hasError();

        // The input is drawn at half opacity while getPendingCode() is non-null, and fully opaque
        // otherwise.
        challengeInput.setAlpha(actionText == null ? 1.0f : 0.5f);
        challengeInput.setTextColor(isInvalid ? errorColor : normalColor);
        invalidView.setVisibility(isInvalid ? View.VISIBLE : View.GONE);

        // The icon is hidden in compact mode.
        iconView.setVisibility(!isCompact() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCodeChanged() {
        // Any edit to the code hides a shown error.
        setErrorShown(false);
    }

    @Override
    public void setErrorShown(boolean showError) {
        super.setErrorShown(showError);

        if (showError) {
            // Scrolls only when showing the error, so that the bottom of the invalid marker comes
            // into view.
            scrollView.scrollTo(0, invalidView.getBottom());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The colours are resolved once, before any view exists, and refreshViews reuses them.
        errorColor = ColorCompat.getColor(getContext(), R.color.red);
        normalColor = ColorCompat.getColor(getContext(), R.color.text_dark);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_challenge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before setupHeader and setupInput, because both use the bound
        // fields.
        bindViews(view);
        setupHeader();
        setupInput(savedInstanceState);
    }

    public final boolean onSubmitAction(android.widget.TextView v, int actionId, KeyEvent event) {
        // Handled for the IME Done action or any Enter key event. For key events only ACTION_DOWN
        // submits, so the up half of the same press returns true without submitting a second time.
        boolean handled = actionId == EditorInfo.IME_ACTION_DONE ||
                event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        if (handled && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            String code = challengeInput.getOriginalText();
            onCodeComplete(code);
        }
        return handled;
    }

    public final void onBottomHintClick(View v) {
        // In the single-option layout, tapping the hint acts as the main option.
        onMainOptionClick();
    }

}
