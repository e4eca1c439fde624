/*
 * Lets the user pick a security question from a spinner, type an answer and send it as a
 * SetSecurityQuestionRequest tagged with a new random operation id. Questions arrive through the
 * SecurityQuestionsRepository listener. Progress arrives through StateHub, where only the entry
 * for the pending operation id is acted on: a primary state locks media items and closes, and any
 * other state clears the id so the form can be used again. notifyListenersStart derives the
 * controls' enabled state from operationId, selectedQuestion and the typed text. The selection,
 * operation id and refresh flag are kept in the saved instance state.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;
import com.brirotix.sync.ActionHelper;
import com.brirotix.ui.components.BottomButtonView;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.ScrollView;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.spinner.Spinner;

import java.util.UUID;

public final class SetSecurityQuestionFragment extends RoutedFragment implements SecurityQuestionsRepository.Listener {
    private static final String TAG = "SetSecurityQuestionFragment";

    private static final String TAG_DISCARD_SETUP_DIALOG = "TAG_DISCARD_SETUP_DIALOG";
    private static final String TAG_DISCARD_SET_DIALOG = "TAG_DISCARD_SET_DIALOG";

    private static final String KEY_OPERATION_IN = "KEY_OPERATION_IN";
    private static final String KEY_SELECTED_QUESTION = "KEY_SELECTED_QUESTION";
    private static final String KEY_QUESTIONS_REQUESTED = "KEY_QUESTIONS_REQUESTED";

    public TextView titleView;
    public TextView descriptionView;
    public ScrollView scrollView;

    public Spinner questionSpinner;

    public View inputTitleView;
    public EditText questionInput;

    public BottomButtonView doneButton;

    /**
     * Non-null while a request is pending; notifyListenersStart treats that as busy.
     */
    public String operationId;
    /**
     * Spinner position of the chosen question; -1 means none is chosen yet, which keeps the input
     * and done button disabled.
     */
    public int selectedQuestion = -1;
    /**
     * Makes the forced question refresh happen at most once, including across recreation.
     */
    public boolean questionsRequested;
    /**
     * Starts true and is set again in onPause, so the callback a Spinner issues for its initial
     * selection is not taken as a user choice.
     */
    public boolean suppressSelection = true;
    /**
     * Set by close so the discard checks stop intercepting and the fragment can leave.
     */
    public boolean closing;

    public SetSecurityQuestionFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_set_sec_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindTexts();
        bindListeners(savedInstanceState);
    }

    private void bindViews(View view) {
        titleView = (TextView) ViewUtils.findView(view, R.id.security_question_title);
        descriptionView = (TextView) ViewUtils.findView(view, R.id.security_question_description);
        scrollView = (ScrollView) ViewUtils.findView(view, R.id.scroll_view);
        questionSpinner = (Spinner) ViewUtils.findView(view, R.id.setup_sec_question_spinner);
        inputTitleView = ViewUtils.findView(view, R.id.setup_sec_question_input_text_title);
        questionInput = (EditText) ViewUtils.findView(view, R.id.setup_sec_question_input_text);
        doneButton = (BottomButtonView) ViewUtils.findView(view, R.id.setup_sec_question_done_button);
    }

    public void bindTexts() {
        // Missing arguments fall back to the "set" title.
        boolean isChangeQuestion = getArguments() != null && getArguments().getBoolean("ARG_CHANGE_SEC_QUESTION");

        titleView.setTextResource(isChangeQuestion
                ? R.string.change_security_question_title
                : R.string.set_security_question_title);

        descriptionView.setText(FormattedText2.ofResource(R.string.set_security_question_description));
        doneButton.setTitle(FormattedText2.ofResource(R.string.set_security_question_done_btn_title));
    }

    private void bindListeners(Bundle savedInstanceState) {
        doneButton.setOnClickListener(this::onDoneClicked);
        questionSpinner.setOnTouchListener(this::onSpinnerTouch);
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (suppressSelection) {
                    suppressSelection = false;
                    return;
                }

                if (!isActive()) {
                    return;
                }

                // Reselecting the current question returns early so the typed answer is not
                // cleared.
                if (position == selectedQuestion) {
                    return;
                }

                QuestionsAdapter adapter = (QuestionsAdapter) parent.getAdapter();
                selectedQuestion = position;

                adapter.setSelectedPosition(selectedQuestion);
                adapter.notifyDataSetChanged();

                questionInput.requestFocus();
                // A new question clears the previous answer, so the done button stays disabled
                // until text is typed again.
                questionInput.setText(null);
                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing
            }
        });

        // Focuses the spinner only on first creation; a restored screen keeps its restored focus.
        if (savedInstanceState == null) {
            questionSpinner.requestFocusFromTouch();
            questionSpinner.requestFocus();
        }

        scrollView.addOnLayoutChangeListener(this::onLayoutChange);
        questionInput.setOnEditorActionListener(this::onEditorAction);
        questionInput.addTextChangedListener(new InputTextWatcher(this));
    }

    @Override
    public void onQuestionsLoaded(StringRef ref) {
        // A forced refresh is requested only when a loaded list is empty and none was requested
        // before.
        if (ref != null && ref.liveValue != null && ref.liveValue.size() == 0 && !questionsRequested) {
            questionsRequested = true;
            Logger5.warn(TAG, "protect: force request security questions");
            ActionHelper.enqueueAction(requireContext(), "ACTION_FORCE_REFRESH_QUESTION_LIST");
        }

        LiveValue<String> questions = ref != null ? ref.liveValue : null;
        // The adapter gets the current selectedQuestion, so a restored choice is shown again.
        questionSpinner.setAdapter(new QuestionsAdapter(questions, selectedQuestion));
        invalidate();
    }

    public final boolean onSpinnerTouch(View v, MotionEvent event) {
        // Shows the error notification on release when there are no questions. Returning false
        // leaves the touch for the spinner to handle.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Adapter adapter = this.questionSpinner.getAdapter();
            if (adapter == null || adapter.getCount() == 0) {
                new NotificationBuilder()
                    .setRedBackground()
                    .setFormattedSubtitle(R.string.error_retrieve_questions_list_notification_txt)
                    .show();
            }
        }

        return false;
    }

    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The spinner takes precedence when both could have focus.
        if (questionSpinner.hasFocus()) {
            scrollView.scrollTo(0, questionSpinner.getBottom());
        } else if (questionInput.hasFocus()) {
            scrollView.scrollTo(0, questionInput.getBottom());
        }
    }

    public final boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
        // Done is either the IME done action or an Enter key event.
        boolean done = actionId == EditorInfo.IME_ACTION_DONE;

        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            done = true;
        }

        // Submits only on key-down or when there is no event, so an Enter press does not submit on
        // both down and up. Returning done consumes both.
        if (done && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            runOnUiThread(this::submitQuestion);
        }

        return done;
    }

    private void onDoneClicked(View sender) {
        runOnUiThread(this::submitQuestion);
    }

    private void submitQuestion() {
        String question = questionInput.getEditableText().toString().trim();
        // The item id is read before the empty check. A blank answer returns without starting an
        // operation.
        long id = questionSpinner.getAdapter().getItemId(selectedQuestion);

        if (StringUtils.isEmpty(question)) {
            return;
        }

        // The id is set before sending so handleProtectState can match the state entry for this
        // request.
        operationId = UUID.randomUUID().toString();

        ProtectParams params = (ProtectParams) getParcelableArgument("protect_params");
        boolean skipNotification = getBooleanArgument("ARG_SKIP_NOTIFICATION", false);

        new SetSecurityQuestionRequest()
                .setProtectTarget(params != null
                        ? params.getTarget()
                        : null)
                .setSkipNotification(skipNotification)
                .setAnswer(question)
                .setQuestionId(id)
                .send(getContext(), operationId);

        // Refreshes the controls so the busy state shows while the request is pending.
        invalidate();
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        // Example: idle, question 2 chosen, blank text. The spinner and input are enabled at alpha
        // 1, but the done button is disabled until text is typed.
        boolean isBusy = operationId != null;
        boolean hasSelection = selectedQuestion != -1;
        boolean hasText = !StringUtils.isEmpty(this.questionInput.getEditableText().toString().trim());

        questionSpinner.setEnabled(!isBusy);
        questionInput.setEnabled(!isBusy && hasSelection);
        // Disabled input and its title are dimmed to 0.4 alpha.
        questionInput.setAlpha(questionInput.isEnabled() ? 1f : 0.4f);
        inputTitleView.setAlpha(questionInput.isEnabled() ? 1f : 0.4f);

        doneButton.setProgressVisible(isBusy);
        doneButton.setEnabled(!isBusy && hasSelection && hasText);

        updateToolbar();
    }

    private void updateToolbar() {
        ToolbarView toolbar = getDataSource();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_cross);
        toolbar.setTitle(R.string.set_security_question_action_bar_title);
    }

    public final void onDiscardSetupClicked(View button) {
        close();
    }

    public final void onDiscardSetClicked(View button) {
        close();
    }

    @Override
    public boolean isChildBusy() {
        // Once closing, navigation is no longer blocked by the discard dialog.
        if (closing) {
            return false;
        }

        if (showDiscardDialogIfNeeded()) {
            return true;
        }

        return super.isChildBusy();
    }

    @Override
    public boolean isChildTransitioning() {
        if (closing) {
            return false;
        }

        if (showDiscardDialogIfNeeded()) {
            return true;
        }

        return super.isChildTransitioning();
    }

    /**
     * The "set" flag is checked before the "setup" flag, so only one dialog applies. The tag
     * lookup stops repeated calls from stacking copies. It returns true while a dialog applies,
     * even if that dialog is already showing.
     */
    public final boolean showDiscardDialogIfNeeded() {
        if (getArguments() != null && getArguments().getBoolean("ARG_SHOW_DISCARD_SET_DIALOG")) {
            FragmentManager fm = getChildFragmentManager();

            if (fm.findFragmentByTag(TAG_DISCARD_SET_DIALOG) == null) {
                DiscardSetDialog dialog = new DiscardSetDialog();
                dialog.setDiscardListener(this::onDiscardSetDialogAction);
                dialog.show(fm, TAG_DISCARD_SET_DIALOG);
            }

            return true;
        } else if (getArguments() != null && getArguments().getBoolean("ARG_SHOW_DISCARD_SETUP_DIALOG")) {
            FragmentManager fm = getChildFragmentManager();

            if (fm.findFragmentByTag(TAG_DISCARD_SETUP_DIALOG) == null) {
                DiscardSetupDialog dialog = new DiscardSetupDialog();
                dialog.setDiscardListener(this::onDiscardSetupDialogAction);
                dialog.show(fm, TAG_DISCARD_SETUP_DIALOG);
            }

            return true;
        }

        return false;
    }

    public final void onDiscardSetDialogAction(View button) {
        close();
    }

    public final void onDiscardSetupDialogAction(View button) {
        close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger5.info(TAG, "onActivityCreated");

        // Paired with removeListener in onDestroyView.
        SecurityQuestionsRepository.addListener(this);

        StateHub.getInstance().observe(this, this::handleProtectState);

        if (savedInstanceState != null) {
            // Restores the values written in onSaveInstanceState.
            selectedQuestion = savedInstanceState.getInt(KEY_SELECTED_QUESTION, 0);
            operationId = savedInstanceState.getString(KEY_OPERATION_IN);
            questionsRequested = savedInstanceState.getBoolean(KEY_QUESTIONS_REQUESTED);
        }
    }

    private void handleProtectState(StateHub state) {
        // Ignores state updates when no request is pending or when they do not carry this
        // fragment's operation id.
        if (operationId == null || !state.hasValue(operationId)) {
            return;
        }

        ListState2 op = (ListState2) state.getValue(operationId);

        if (op.isPrimary()) {
            lockMediaItems();
        } else {
            // Clearing the id ends the busy state, so the next refresh re-enables the form.
            operationId = null;

            invalidate();
        }
    }

    private void lockMediaItems() {
        ProtectParams params = (ProtectParams) getParcelableArgument("protect_params");

        // Work is queued only when protect params exist, but the screen closes either way.
        if (params != null) {
            Bundle extras = new Bundle();
            extras.putParcelable("EXTRA_PARAMS", params);

            ActionHelper.enqueueWork(
                    requireContext(),
                    "ACTION_LOCK_MEDIA_ITEMS",
                    extras);
        }

        close();
    }

    private void close() {
        Logger5.info(TAG, "close");
        // Set first so isChildBusy and isChildTransitioning let the exit through.
        closing = true;

        if (getParentFragment() instanceof ProtectedCollectionContentFragment) {
            ((ProtectedCollectionContentFragment) getParentFragment()).popChildFragment();
        } else {
            isHostReady();

            // Only with a started activity: the set-question offline dialog appears unless
            // skipped; otherwise the protect offline dialog may appear. Its count is the number of
            // items in the params, or 1 without params.
            boolean showSetOfflineDialog = !getBooleanArgument("ARG_SKIP_QUESTION_OFFLINE_DIALOG", false);

            if (isActivityStarted() && showSetOfflineDialog) {
                SetQuestionOfflineDialog.showDialog(getParentFragment().getChildFragmentManager());
            } else {
                boolean showProtectOfflineDialog = getBooleanArgument("ARG_SHOW_PROTECT_OFFLINE_DIALOG", false);

                if (isActivityStarted() && showProtectOfflineDialog) {
                    ProtectParams params = (ProtectParams) getParcelableArgument("protect_params");
                    int count = params != null ? params.getItems().length : 1;

                    OfflineDialogFragment.show(getParentFragment().getChildFragmentManager(), count);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The next selection callback after returning will be ignored.
        this.suppressSelection = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentManager fm = getChildFragmentManager();

        // Dialogs already present, for example after recreation, are pointed back at this
        // instance's handlers.
        if (fm.findFragmentByTag(TAG_DISCARD_SETUP_DIALOG) != null) {
            ((DiscardSetupDialog) fm.findFragmentByTag(TAG_DISCARD_SETUP_DIALOG))
                    .setDiscardListener(this::onDiscardSetupClicked);
        }

        if (fm.findFragmentByTag(TAG_DISCARD_SET_DIALOG) != null) {
            ((DiscardSetDialog) fm.findFragmentByTag(TAG_DISCARD_SET_DIALOG))
                .setDiscardListener(this::onDiscardSetClicked);
        }
    }

    @Override
    public void onDestroyView() {
        SecurityQuestionsRepository.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_QUESTION, selectedQuestion);
        outState.putString(KEY_OPERATION_IN, operationId);
        outState.putBoolean(KEY_QUESTIONS_REQUESTED, questionsRequested);
    }
}
