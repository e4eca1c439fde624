/*
 * A dialog for naming and creating a MiDrive. The typed name is trimmed and, if it is not empty,
 * sent with the requestId argument to MiDriveActions.createDriveWithName. After that, committed is
 * set and later taps, Done actions and Enter keys are ignored. committed is saved under the
 * "commited" key, survives recreation, and controls whether the progress view shows. While
 * committed, any StateHub update that has a value for the requestId dismisses the dialog. show28
 * builds the arguments and shows the dialog. Views are looked up in onViewCreated, and
 * notifyListenersStart relies on them being set.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.actionbar.ActionBar;

public final class MiDriveCreateDialog extends BlurDialogFragment {

    public boolean committed;

    public View createButton;
    public View progressView;

    public EditText inputField;

    private static final String ARG_SHOW_MI_DRIVE_FLOW = "showMiDriveFlow";

    private void submitMiDriveRequest() {
        // Both the button and the keyboard route here, so this guard stops a second request once
        // one was sent.
        if (!isActive() || committed) {
            return;
        }

        final String requestId = getStringArgument("requestId");
        final String miDriveName = inputField.getText().toString().trim();
        // A name of only spaces trims to "" and is dropped, leaving committed false so the user
        // can try again.
        if (miDriveName.length() <= 0) {
            return;
        }

        // Set before the request, so any submit that follows returns at the guard above.
        committed = true;

        MiDriveActions.createDriveWithName(getContext(), requestId, miDriveName);

        clearActivityFocus();
        invalidate();
    }

    private void setupActionBar(View contentView) {
        ActionBar actionBar = (ActionBar) ViewFinder.find(contentView, R.id.action_bar);
        actionBar.collapse();
        actionBar.setTitle(R.string.create_midrive_phone_title);
        actionBar.setNavigationIcon(R.drawable.i_24_nav_cross);
        actionBar.setNavigationBtnClickListener(this::onCloseClicked);
        actionBar.reset();
    }

    private void onCloseClicked(View v) {
        runOnUiThread(this::dismiss);
    }

    private boolean onEditorAction(final TextView textView, final int i, final KeyEvent keyEvent) {
        boolean handled = false;
        // Either the keyboard's Done action or a hardware Enter key counts as a submit.
        if ((i == EditorInfo.IME_ACTION_DONE) || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            handled = true;
        }

        // For key events only ACTION_DOWN submits, so an Enter down and up pair sends once while
        // both report handled. A Done action with a null event submits directly.
        if (handled && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            submitMiDriveRequest();
        }

        return handled;
    }

    private void onCreateClicked(View v) {
        submitMiDriveRequest();
    }

    public static void show28(androidx.fragment.app.FragmentManager fm, final String requestId, final boolean bMidriveShowVisible) {
        Bundle args = new Bundle();
        args.putString("requestId", requestId);
        args.putBoolean(ARG_SHOW_MI_DRIVE_FLOW, bMidriveShowVisible);

        MiDriveCreateDialog dialog = new MiDriveCreateDialog();
        dialog.setArguments(args);
        dialog.show(fm, null);
    }

    /* lifecycle */

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        // The progress view follows committed, so after recreation mid-request the spinner shows
        // again.
        progressView.setVisibility(committed ? View.VISIBLE : View.GONE);

        boolean isStarted = isActivityStarted();
        createButton.setEnabled(!isStarted);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        StateHub.getInstance().observe(this, state -> {
            // Checking committed keeps StateHub updates that arrive before any submit from closing
            // the dialog.
            if (committed && state.hasValue(getStringArgument("requestId"))) {
                dismiss();
            }
        });

        if (savedInstanceState != null) {
            // Read with the same "commited" key that onSaveInstanceState writes; the two must
            // change together.
            committed = savedInstanceState.getBoolean("commited");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.create_midrive_dialog, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("commited", committed);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupActionBar(view);

        progressView = ViewFinder.find(view, R.id.progress);

        inputField = (EditText) ViewFinder.find(view, R.id.create_midrive_input);
        createButton = ViewFinder.find(view, R.id.create_midrive_button);

        inputField.addTextChangedListener(new ButtonStateWatcher(createButton, inputField));
        inputField.setOnEditorActionListener(this::onEditorAction);
        createButton.setOnClickListener(this::onCreateClicked);

        // The cursor is moved to the end only on first creation; a restored state keeps its own
        // selection.
        if (savedInstanceState == null) {
            inputField.setSelection(inputField.length());
        }

        // MiDrive Creation Flow
        View v = view.findViewById(R.id.midrive_create_flow_box_id);
        // The layout may lack this box, so a missing view is skipped. When the argument is absent,
        // it defaults to false and the box is hidden.
        if (v != null) {
            if (getBooleanArgument(ARG_SHOW_MI_DRIVE_FLOW, false)) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }
}
