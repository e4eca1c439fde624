/*
 * A dialog that renames a collection. showRenameDialog stores the collection id and current name
 * as arguments, and the view prefills the input from them. The submit button and a keyboard Done
 * or Enter key both call submitName. It trims the text, ignores an empty result, asks
 * MiDriveActions to rename the collection and dismisses the dialog. The navigation cross dismisses
 * without renaming.
 */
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

public final class RenameCollectionDialog extends BlurDialogFragment {
    public EditText nameInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rename_collection_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar(view);
        nameInput = ViewFinder.find(view, R.id.rename_collection_input);
        View submitButton = ViewFinder.find(view, R.id.rename_collection_button);
        nameInput.addTextChangedListener(new SubmitButtonWatcher(submitButton, nameInput));
        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return RenameCollectionDialog.this.onEditorAction(v, actionId, event);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenameCollectionDialog.this.onSubmitClick(v);
            }
        });
        // Prefilled only on first creation so a restored state keeps the user's edits; the cursor
        // is placed after the last character.
        if (savedInstanceState == null) {
            nameInput.setText(getStringArgument("initialName"));
            nameInput.setSelection(nameInput.length());
        }
    }

    private void setupActionBar(View view) {
        ActionBar actionBar = ViewFinder.find(view, R.id.action_bar);
        actionBar.collapse();
        actionBar.setTitle(R.string.rename_collection_phone_title);
        actionBar.setNavigationIcon(R.drawable.i_24_nav_cross);
        actionBar.setNavigationBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenameCollectionDialog.this.onNavigationClick(v);
            }
        });
        actionBar.reset();
    }

    private void onNavigationClick(View view) {
        // The dismissal is run through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // "Done" on the keyboard or a hardware Enter key submits; key events only on key down
        boolean handled = actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        // With no event attached, the Done action submits directly.
        if (handled && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            submitName();
        }
        // The key up is also reported as handled, so an Enter press is consumed in full but
        // submits only once, on key down.
        return handled;
    }

    private void onSubmitClick(View v) {
        submitName();
    }

    private void submitName() {
        // Does nothing once the dialog is no longer active.
        if (!isActive()) {
            return;
        }
        // Long.MIN_VALUE if the argument is missing.
        long collectionId = getLongArgument("collectionId", Long.MIN_VALUE);
        String newName = nameInput.getText().toString().trim();
        // A whitespace-only name such as "   " trims to "", so nothing is renamed and the dialog
        // stays open.
        if (newName.length() > 0) {
            MiDriveActions.renameCollection(getContext(), collectionId, newName);
            dismiss();
        }
    }

    public static void showRenameDialog(FragmentManager manager, long collectionId, String currentName) {
        Bundle args = new Bundle();
        args.putLong("collectionId", collectionId);
        args.putString("initialName", currentName);
        RenameCollectionDialog dialog = new RenameCollectionDialog();
        dialog.setArguments(args);
        // Shown without a fragment tag.
        dialog.show(manager, null);
    }
}
