/*
 * Screen in the drive-creation flow that asks for a name, then creates or renames the drive.
 * submitName runs from the next button or the keyboard's done/Enter. It creates the drive through
 * MiDriveActions when state is idle, renames it when created, and does nothing while a create is
 * pending. The result comes through StateHub under the requestId argument; onMiDriveResult then
 * sets state to created and navigates to the drive, or returns to idle. state and midriveId
 * survive recreation through the saved Bundle, and the host must be FlowCreateMiDriveActivity.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brirotix.midrive.list.suggestion.createflow.FlowCreateMiDriveActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.actionbar.ActionBar;

public final class FlowAddMiDriveNameFragment extends RoutedFragment implements FlowActionBarLayout.Listener, DiscoverTextProvider {
    public View progressView;
    public EditText nameInput;
    public View nextButton;

    /**
     * Moves idle → creating → created, or from creating back to idle; saved as an int in
     * onSaveInstanceState.
     */
    public CreateState state;
    public long midriveId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupActionBar(view);
        findViews(view);
        // Views must be found before listeners are bound to them.
        bindListeners(savedInstanceState);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    private void bindListeners(Bundle savedInstanceState) {
        nameInput.addTextChangedListener(new ButtonEnablingTextWatcher(nextButton, nameInput));
        nameInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        nextButton.setOnClickListener(v -> onNextClicked(v));

        // Only on a fresh start, not on recreation, does the cursor go after the text and the
        // field take focus.
        if(savedInstanceState == null) {
            nameInput.setSelection(nameInput.length());
            nameInput.requestFocus();
        }
    }

    @Override
    public void onFlowNext() {
        if(!isActive()) return;

        ((FlowCreateMiDriveActivity)getActivity()).finishWithResult();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handled for the IME done action, or for any key event carrying the Enter key code.
        boolean handled = actionId == EditorInfo.IME_ACTION_DONE
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        if(!handled) return false;

        // With a key event only the down action submits, so one Enter press submits once; the up
        // action is still consumed by returning true.
        if(event == null || event.getAction() == KeyEvent.ACTION_DOWN)
            submitName();

        return true;
    }

    private void onNextClicked(View view) {
        submit();
    }

    private void onBackClicked(View view) {
        navigateBack();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state", state.getValue());
        outState.putLong("midriveId", midriveId);
    }

    private void findViews(View view) {
        progressView = ViewFinder.find(view, R.id.progress);
        nameInput = ViewFinder.find(view, R.id.create_mi_drive_input);
        nextButton = ViewFinder.find(view, R.id.flow_next_btn);
    }

    private void setupActionBar(View view) {
        ActionBar actionBar = ViewFinder.find(view, R.id.action_bar);
        // A layout without an action bar skips this set-up.
        if(actionBar == null) return;

        Resources resources = getResources();

        String title = getTitle(resources);
        String description = getDescription(resources);

        FlowActionBarLayout custom = new FlowActionBarLayout();

        actionBar.collapse();
        actionBar.setCustomLayout(custom);

        custom.setListener(this);
        custom.setTitle(title);
        custom.setDescription(description);

        actionBar.setNavigationBtnClickListener(v -> onBackClicked(v));
        actionBar.reset();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_create_mi_drive, container, false);
    }

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.flow_add_mi_drive_title);
    }

    @Override
    public String getDescription(Resources resources) {
        return resources.getString(
                R.string.flow_description,
                1, 3
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The callback ignores hub updates unless a create is pending.
        StateHub.getInstance().observe(this, hub -> onMiDriveResult(hub));

        // Restores what onSaveInstanceState wrote; a fresh start begins idle with midriveId left
        // at 0.
        if(savedInstanceState != null) {
            state = CreateState.fromValue(savedInstanceState.getInt("state"));
            midriveId = savedInstanceState.getLong("midriveId");
        }
        else state = CreateState.idle();
    }

    public final void submit() {
        submitName();
    }

    private void submitName() {
        if(!isActive()) return;

        // Casts the host to FlowCreateMiDriveActivity; without a suggestion item nothing is
        // submitted.
        MediaItem7 suggestion = ((FlowCreateMiDriveActivity)getActivity()).getSuggestionItem();
        if(suggestion == null) {
            Logger5.e("FlowAddMiDriveNameFragment", "suggestion is null");
            return;
        }

        // The trimmed name goes to the activity on every submit, even when empty or when no
        // request follows.
        String name = nameInput.getText().toString().trim();
        ((FlowCreateMiDriveActivity)getActivity()).setDriveName(name);

        if(state.isIdle()) {
            String requestId = getStringArgument("requestId");
            // A blank name, e.g. "  " trimming to "", sends nothing and leaves state idle.
            if(name.length() > 0) {
                // Set before the request so a second submit matches neither branch and cannot
                // start another create, and so onMiDriveResult accepts the answer.
                state = CreateState.creating();

                AddToMiDriveArgs actions = new AddToMiDriveArgs()
                        .setMediaItemIds(suggestion.getItemIds())
                        .setSkipNotification(true);

                UserResponseAction suggActions = new UserResponseAction()
                        .setUserResponse(RsvpStatus.accepted())
                        .setSuggestionId(suggestion.getItemId());

                MiDriveActionBuilder builder = new MiDriveActionBuilder()
                        .setMiDriveName(name)
                        .setAddToMiDriveBuilder(actions)
                        .setSuggestionActionsBuilder(suggActions);

                MiDriveActions.createDriveWithOptions(getContext(), requestId, builder);

                clearActivityFocus();
                invalidate();
            }
        } else if(state.isCreated()) {
            EditorEvents.trackRename();
            MiDriveActions.renameDrive(getActivity(), midriveId, name);
            navigateToMiDrive(midriveId);
        }
    }

    public final void navigateToMiDrive(long midriveId) {
        removeFromHost(FlowNavigationRoutes.forDrive(midriveId));
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        // The progress view shows only while a create is pending.
        progressView.setVisibility(state.isCreating() ? View.VISIBLE : View.GONE);
    }

    public final void onMiDriveResult(StateHub hub) {
        if(!state.isCreating()) return;

        String requestId = getStringArgument("requestId");
        if(hub.hasValue(requestId)) {
            EditorEvents.trackCreateMiDrive();
            PageInfo mediaItems = (PageInfo) hub.getValue(requestId);
            // A result whose hasNext() is false returns state to idle, so a new submit can create
            // again.
            if(!mediaItems.hasNext()) {
                state = CreateState.idle();
                invalidate();
            } else {
                // The page's offset is taken as the new drive's id and given to the host activity
                // before navigating.
                midriveId = mediaItems.getOffset();
                ((FlowCreateMiDriveActivity)getActivity()).setDriveId(midriveId);

                state = CreateState.created();
                navigateToMiDrive(midriveId);
            }
        }
    }
}
