/*
 * Screen that shows one security question, takes the answer and sends a SecurityAnswerCheck tagged
 * with a new random operation id. The fragment watches StateHub for a value under that id. A
 * result where isOne() holds opens ResetSecurityCodeFragment with the returned token. Any other
 * result clears the pending id and re-renders, and isThree() also raises the error state.
 * operationId and hasError drive everything notifyListenersStart draws, and both are kept across
 * recreation through the saved state.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BottomButtonView;
import com.brirotix.ui.components.EditTextField;
import com.brirotix.ui.components.ScrollView;
import com.brirotix.ui.components.TextView;

import java.util.UUID;

public final class CheckAnswerSecurityQuestionFragment extends RoutedFragment {
    private static final String ARG_QUESTION_CLOUD_ID = "ARG_QUESTION_CLOUD_ID";
    private static final String ARG_QUESTION_TEXT = "ARG_QUESTION_TEXT";
    private static final String KEY_HAS_ERROR = "KEY_HAS_ERROR";
    private static final String KEY_OPERATION_ID = "KEY_OPERATION_ID";

    public final PlatformSettings repository = PlatformSettings.create();
    public long questionCloudId;
    public String questionText;
    /**
     * Id of the answer check in flight, or null when none is pending. A non-null value means the
     * screen is loading.
     */
    public String operationId;
    /**
     * Set only by an isThree() result. Cleared again by any edit to the answer text.
     */
    public boolean hasError;
    public ScrollView scrollView;
    public TextView titleView;
    public EditTextField answerInput;
    public TextView hintView;
    public BottomButtonView nextButton;

    /**
     * Static entry point that lets SubmitSpan reach triggerVerify.
     */
    public static void triggerVerifyFor(CheckAnswerSecurityQuestionFragment fragment) {
        fragment.triggerVerify();
    }

    private void bindViews(View view) {
        this.scrollView = ViewFinder.find(view, R.id.scroll_view);
        this.titleView = ViewFinder.find(view, R.id.answer_question_title);
        this.answerInput = ViewFinder.find(view, R.id.setup_sec_question_input_text);
        this.hintView = ViewFinder.find(view, R.id.answer_question_bottom_hint);
        this.nextButton = ViewFinder.find(view, R.id.answer_question_next_button);
    }

    private void onOperationUpdated(StateHub result) {
        String opId = this.operationId;
        // Updates that arrive with no pending check, or with no value under the pending id, are
        // ignored, so results for other operations leave this screen alone.
        if (opId == null || !result.hasValue(opId)) {
            return;
        }
        Level operation = (Level)result.getValue(this.operationId);
        // operationId is not cleared on this branch, so the screen stays in its loading state
        // while verification opens.
        if (operation.isOne()) {
            String cloudToken = operation.getLabel();
            openVerification(cloudToken);
        } else {
            if (operation.isThree()) {
                this.hasError = true;
            }
            // Every non-isOne result ends the pending check, whether or not it set the error. This
            // re-enables input after invalidate() re-renders.
            this.operationId = null;
            invalidate();
        }
    }

    private void updateActionBar() {
        ToolbarView toolbar = getDataSource();
        toolbar.setTitle(R.string.answer_question_action_bar_title);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_cross);
    }

    private void setupViews(Bundle savedInstanceState) {
        titleView.setText(FormattedText2.ofFormat(questionText));
        // Any change to the text drops the error flag. The new text itself is not used.
        answerInput.addTextWatcher(new TextChangeWatcher(seq -> clearError(seq)));
        answerInput.setOnEditorActionListener(
                (v, actionId, event) -> onEditorAction(v, actionId, event)
        );
        ClickableSpan span = new SubmitSpan(this);
        hintView.setMovementMethod(TypedLinkMovementMethod.getInstance());
        // Only the "custom" tag in the hint HTML becomes the clickable SubmitSpan. linkSpanFor
        // returns null for every other tag.
        hintView.setTagHandler(new HtmlTagHandler2(text -> linkSpanFor(span, text)));
        hintView.setStringHtml(R.string.answer_question_bottom_hint, Utilities.getAppName(requireContext()));
        nextButton.setTitle(FormattedText2.ofResource(R.string.answer_question_next_btn_title));
        nextButton.setOnClickListener(this::onNextClicked);
        // Focus and scrolling happen only on first creation. After a restore, the restored view
        // state is left as it is.
        if (savedInstanceState == null) {
            answerInput.requestFocusFromTouch();
            answerInput.requestFocus();
            scrollView.scrollTo(0, answerInput.getBottom());
        }
    }

    public static Object linkSpanFor(ClickableSpan span, String tag) {
        // Null-safe compare, so a null tag also yields null.
        if (ObjectUtils.equalsNullSafe("custom", tag)) {
            return span;
        }
        return null;
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        boolean loading = operationId != null;
        answerInput.setAlpha((float)(loading ? 0.4f : 1.0f));
        if (hasError) {
            answerInput.setErrorText(answerInput.getText());
        }
        boolean fieldFilled = !StringUtils.isEmpty(answerInput.getText());
        // Worked cases. A pending check with no error gives alpha 0.4, a visible progress bar and
        // a disabled button. An error hides the progress even while loading, marks the current
        // text as the error, and disables the button. No check, no error and non-empty text is the
        // only case that enables the button.
        boolean enableState = !loading && fieldFilled && !hasError;
        nextButton.setProgressVisible(loading && !hasError);
        nextButton.setEnabled(enableState && !hasError);
        updateActionBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger5.log("CheckAnswerSecurityQuestionFragment", "onActivityCreated");
        // The observer reads operationId when it is called, so the id restored just below is
        // already in place when a result is matched.
        StateHub.getInstance().observe(this, result -> onOperationUpdated(result));
        if (savedInstanceState != null) {
            operationId = savedInstanceState.getString(KEY_OPERATION_ID);
            hasError = savedInstanceState.getBoolean(KEY_HAS_ERROR);
        }
    }

    private void onNextClicked(View view) {
        runOnUiThread(this::submitAnswer);
    }

    public final void submitAnswer() {
        String answer = answerInput.getText();
        // An empty answer sends nothing and keeps the current state.
        if (StringUtils.isEmpty(answer)) {
            return;
        }
        // A new random id on each submit means a result for an earlier submit no longer matches
        // the pending one.
        operationId = UUID.randomUUID().toString();
        new SecurityAnswerCheck().setQuestionCloudId(questionCloudId).setAnswer(answer).send(getContext(), operationId);
        invalidate();
    }

    public final void clearError(CharSequence seq) {
        hasError = false;
        invalidate();
    }

    public final boolean onEditorAction(android.widget.TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE and 66 is KeyEvent.KEYCODE_ENTER. Both are reported as
        // handled, so the editor consumes them.
        boolean handled = actionId == 6 || event != null && event.getKeyCode() == 66;
        if (handled) {
            // A hardware Enter fires on its down event only (action 0), so one key press submits
            // once. IME actions arrive with a null event and submit directly.
            if (event == null || event.getAction() == 0) {
                runOnUiThread(this::submitAnswer);
            }
        }
        return handled;
    }

    public final void openVerification(String specificData) {
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putString("ARG_VERIFICATION_TOKEN", specificData);
        fragmentArguments.putBoolean("ARG_SHOW_OFFLINE_DIALOG", true);
        fragmentArguments.putBoolean("ARG_SKIP_NOTIFICATION", true);
        removeFromHostIfPresent(new FragmentSpec(ResetSecurityCodeFragment.class, fragmentArguments));
    }

    public final void triggerVerify() {
        AccountWebPages.openContactUs(getContext(), repository);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires arguments to be set, otherwise getLong fails on null. A missing question id
        // becomes Long.MIN_VALUE.
        questionCloudId = args.getLong(ARG_QUESTION_CLOUD_ID, Long.MIN_VALUE);
        questionText = args.getString(ARG_QUESTION_TEXT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_answer_question, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both fields lets a pending check and its error survive recreation and be matched
        // again in onActivityCreated.
        outState.putString(KEY_OPERATION_ID, operationId);
        outState.putBoolean(KEY_HAS_ERROR, hasError);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupViews(savedInstanceState);
    }

    /**
     * Draws the span in the paint's link colour without an underline. Because it is an inner
     * class, each subclass needs an outer fragment instance.
     */
    public abstract class PlainLinkSpan
    extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint state) {
            state.setColor(state.linkColor);
            state.setUnderlineText(false);
        }
    }
}
