package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.actionbar.ActionBar;

/**
 * Asks for a new name of a drive, starting from its current one, and sends the rename. A blank
 * name sends nothing and leaves the dialog open.
 */
public final class RenameDriveDialog extends BlurDialogFragment {

    public EditText nameInput;

    /**
     * dialWindow is the caller's choice of this dialog over the confirmation one; the dialog is
     * the same either way.
     */
    public static void show(FragmentManager manager, long driveId, String currentName, boolean dialWindow) {
        Bundle args = new Bundle();
        args.putLong("driveId", driveId);
        args.putString("initialName", currentName);
        RenameDriveDialog dialog = new RenameDriveDialog();
        dialog.setArguments(args);
        dialog.show(manager, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.create_midrive_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = ViewFinder.find(view, R.id.action_bar);
        actionBar.collapse();
        actionBar.setTitle(R.string.rename_midrive_title);
        actionBar.setNavigationIcon(R.drawable.i_24_nav_cross);
        actionBar.setNavigationBtnClickListener(v -> dismiss());
        actionBar.reset();

        ViewFinder.find(view, R.id.progress).setVisibility(View.GONE);
        android.widget.Button button = ViewFinder.find(view, R.id.create_midrive_button);
        button.setText(R.string.rename_midrive_button_text);
        button.setOnClickListener(v -> submitName());
        nameInput = ViewFinder.find(view, R.id.create_midrive_input);
        nameInput.setOnEditorActionListener(this::onEditorAction);
        // After recreation the restored text is kept.
        if (savedInstanceState == null) {
            nameInput.setText(getStringArgument("initialName"));
            nameInput.setSelection(nameInput.length());
        }
    }

    /** Done or Enter submits; Enter only on key down, so one press submits once. */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        if (handled && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            submitName();
        }
        return handled;
    }

    private void submitName() {
        if (!isActive()) {
            return;
        }
        String newName = nameInput.getText().toString().trim();
        if (newName.length() > 0) {
            MiDriveActions.renameDrive(getContext(), getLongArgument("driveId", Long.MIN_VALUE), newName);
            dismiss();
        }
    }
}
