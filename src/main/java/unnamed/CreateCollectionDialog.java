/*
 * Collects a collection title in a dialog with a cancel cross in the action bar and creates the
 * collection under the "requestId" argument. show6 stores that argument, and submit reads it back.
 * The Done key, Enter, and the submit button all lead to submit. submit dismisses only when the
 * trimmed title is non-empty.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.actionbar.ActionBar;

/**
 * Dialog for creating a collection.
 */
public final class CreateCollectionDialog extends BlurDialogFragment {
    public EditText input;

    //setup

    private void setupActionBar(View view) {
        // This action bar is local to the dialog's own layout, so setting it up here touches no
        // other screen.
        ActionBar actionBar = (ActionBar) ViewUtils.findView(view, R.id.action_bar);

        actionBar.collapse();
        actionBar.setTitle(R.string.create_collection_phone_title);
        actionBar.setNavigationIcon(R.drawable.i_24_nav_cross);
        // The cross does not call dismiss directly. onCancel2 posts the dismiss through
        // runOnUiThread.
        actionBar.setNavigationBtnClickListener(this::onCancel2);
        actionBar.reset();
    }

    //views

    private void onCancel2(View view) {
        runOnUiThread(this::dismiss);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        // Either key counts, but a null keyEvent can only match through IME_ACTION_DONE.
        boolean submit = (actionId == EditorInfo.IME_ACTION_DONE ||
                keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER);

        // submit runs only for a bare IME action or an ACTION_DOWN event. Enter sends down then
        // up, and this check keeps that pair from creating two collections.
        if (submit && (keyEvent == null || keyEvent.getAction() ==  KeyEvent.ACTION_DOWN)) {
            submit();
        }

        // Returning submit consumes both halves of Enter even though only the down half submits.
        // For example, an Enter ACTION_UP does not call submit but still returns true.
        return submit;
    }

    private void onSubmitClick(View view) {
        submit();
    }

    //public

    public static void show6(androidx.fragment.app.FragmentManager fragmentManager, String requestId) {
        // The key must match the "requestId" name that submit reads with getStringArgument.
        Bundle args = new Bundle();
        args.putString("requestId", requestId);

        CreateCollectionDialog dialog = new CreateCollectionDialog();
        dialog.setArguments(args);

        dialog.show(fragmentManager, null);
    }

    //internals

    public final void submit() {
        // Inactive dialogs ignore submit, so a late key press or click does nothing.
        if (!isActive()) {
            return;
        }

        String pageId = getStringArgument("requestId");
        // input is assigned in onViewCreated, so submit depends on the view having been created.
        // Trimming turns "  Trips  " into "Trips", and a blank title leaves the dialog open.
        String title = input.getText().toString().trim();
        if (title.length() > 0) {
            MiDriveActions.createCollection(getContext(), pageId, title);

            dismiss();
        }
    }

    //overrides

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.create_collection_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        setupActionBar(view);

        //set up input

        input = (EditText) ViewUtils.findView(view, R.id.create_collection_input);

        View button = ViewUtils.findView(view, R.id.create_collection_button);

        TextView textView = input;
        textView.addTextChangedListener(new InputTextWatcher(button, textView));
        input.setOnEditorActionListener(this::onEditorAction);
        button.setOnClickListener(this::onSubmitClick);

        //on first creation move the cursor to the end of the input

        if (savedState == null) {
            // input.length() is the character count, so for "abc" the selection goes to index 3,
            // after the last character.
            input.setSelection(input.length());
        }
    }
}
