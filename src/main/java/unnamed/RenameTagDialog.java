/*
 * Asks for a new tag name, sends a rename request marked with a fresh operation id, and closes
 * when StateHub holds a result for that id. showRenameDialog passes the tag id and the starting
 * name as arguments. The confirm button, the Done action and Enter all lead to submitNewName. The
 * id is saved with the instance state, so a result that arrives after recreation is still matched.
 * On success a confirmation dialog follows, and the dialog dismisses whether or not the rename
 * worked.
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

import java.util.UUID;

public final class RenameTagDialog extends BlurDialogFragment {
  public EditText inputField;
  /**
   * Stays non-null from submission onward and blocks any second send.
   */
  public String operationId;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.rename_tag_dialog, container, false);
  }

  private void setupActionBar(View container) {
    ActionBar actionBar = (ActionBar) ViewFinder.find(container, R.id.action_bar);
    if (actionBar == null) return;

    actionBar.collapse();

    actionBar.setTitle(R.string.rename_tag_phone_title);

    actionBar.setNavigationIcon(R.drawable.i_24_nav_cross);
    actionBar.setNavigationBtnClickListener(this::onActionBarCancel);

    actionBar.reset();
  }

  private void onActionBarCancel(View v) {
    runOnUiThread(this::dismiss);
  }

  private void onConfirmButtonClick(View v) {
    submitNewName();
  }

  public static void showRenameDialog(FragmentManager fm, long tagId, String initialTitle) {
    Bundle args = new Bundle();
    args.putLong("tagId", tagId);
    // No screenType argument is put here, so getScreenType reads whatever fromBundle returns for a
    // missing key.
    args.putString("initialName", initialTitle);

    RenameTagDialog renameTagDialog = new RenameTagDialog();
    renameTagDialog.setArguments(args);
    renameTagDialog.show(fm, null);
  }

  public final void onOperationResult(StateHub stateHub) {
    // Ignores results for other operations, and any result that arrives before a submission.
    if (operationId != null && stateHub.hasValue(operationId)) {
      OperationResult result = (OperationResult) stateHub.getValue(operationId);
      if (result.isSuccess()) {
        TagRenameConfirmDialog.showDialog(getFragmentManager(), new TagRenameArgs()
            .setTagId(result.getTagId())
            .setName(result.getName())
            .setFromScreen(getScreenType())
            .getBundle());
      }
      dismiss();
      // Runs after dismiss, on both success and failure.
      if (getParentFragment() instanceof DiscoverFragment) {
        ((DiscoverFragment) getParentFragment()).exitSelectionMode();
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    StateHub.getInstance().observe(this, this::onOperationResult);
    if (savedInstanceState != null) {
      operationId = savedInstanceState.getString("operationId");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (operationId != null) {
      outState.putString("operationId", operationId);
    }
  }

  public final void submitNewName() {
    if (!isActive()) return;

    // A pending operation blocks more submissions, for example a quick second tap on confirm.
    if (operationId != null) {
      return;
    }

    // Long.MIN_VALUE stands in for a missing tag id and is sent unchanged.
    long tagId = getLongArgument("tagId", Long.MIN_VALUE);
    String trimmedName = inputField.getText().toString().trim();
    // A blank or whitespace-only name sends nothing and leaves operationId null, so the user can
    // retry.
    if (trimmedName.length() > 0) {
      operationId = UUID.randomUUID().toString();
      new TagRenameArgs().setOperationId(operationId)
          .setTagId(tagId)
          .setName(trimmedName)
          .setFromScreen(getScreenType())
          .sendRenameAction(getContext());
    }
  }

  public final Keys getScreenType() {
    Bundle args = getArguments();
    return args != null ? Keys.fromBundle(args, "screenType") : null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupActionBar(view);
    setupCancelButton(view);

    inputField = (EditText) ViewFinder.find(view, R.id.rename_tag_input);
    View confirm = ViewFinder.find(view, R.id.rename_tag_button);

    inputField.addTextChangedListener(new ButtonStateWatcher(confirm, inputField));
    inputField.setOnEditorActionListener(this::onEditorAction);

    confirm.setOnClickListener(this::onConfirmButtonClick);

    // Runs only on first creation, so restored text is not overwritten; the cursor goes to the
    // end.
    if (savedInstanceState == null) {
      inputField.setText(getStringArgument("initialName"));
      inputField.setSelection(inputField.length());
    }
  }

  public final void setupCancelButton(View view) {
    View cancel = ViewFinder.find(view, R.id.rename_tag_cancel);
    if (cancel == null) return;

    cancel.setOnClickListener(this::onCancelButtonClick);
  }

  public final void onCancelButtonClick(@SuppressWarnings("unused") View unused) {
    runOnUiThread(this::dismiss);
  }

  public final boolean onEditorAction(@SuppressWarnings("unused") TextView v, int actionId, KeyEvent event) {
    boolean handled = false;
    if (actionId == EditorInfo.IME_ACTION_DONE ||
        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
      handled = true;
    }
    // Enter sends both a down and an up event. Acting only on down, or on an IME action with no
    // event, submits once, while returning true still consumes both events.
    if (handled && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
      submitNewName();
    }
    return handled;
  }
}
