/*
 * Hosts a bottom-anchored, non-modal input dialog for a parent CommentListener fragment and shows
 * it only while the fragment is started, marked visible to the user and the soft keyboard is up.
 * The start and stop callbacks, the visibility hint and notifyListenersStart all call
 * updateDialogVisibility, which acts only when the wanted state differs from the shown field. When
 * shown, the dialog's input field is handed to the parent. When hidden, the parent gets null and
 * the extended soft-input height is reset to zero. Layout changes of the dialog feed a height to
 * the activity while the layout is on screen.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.SoftInputWatchActivity;

public class LargeInputDialogFragment extends RoutedFragment {

    public Dialog dialog;
    public EditText inputField;
    public View sendButton;

    public boolean shown;
    public boolean started;

    public LargeInputDialogFragment() {
    }

    public static void show(CommentListener listener) {
        var fm = listener.getChildFragmentManager();
        // The fixed tag keeps a second copy from being added while one is already attached to the
        // listener's child fragment manager.
        if (null != fm.findFragmentByTag("com.brirotix.midrive.comments.LargeInputDialogFragment")) {
            return;
        }
        fm.beginTransaction()
                .add(new LargeInputDialogFragment(), "com.brirotix.midrive.comments.LargeInputDialogFragment")
                .commit();
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        updateDialogVisibility();
        // The send button is hidden while the input text is blank.
        sendButton.setVisibility(StringUtils.isBlank(inputField.getText()) ? View.GONE : View.VISIBLE);
    }

    private void onLayoutChanged(View bottomSheet, int left, int top, int right, int bottom,
                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!bottomSheet.isShown()) {
            return;
        }
        // top minus bottom is zero or negative for a laid-out view. For example, top 1500 and
        // bottom 1800 give -300, and that value is what reaches the activity.
        var offset = top - bottom;
        setKeyboardHeight(offset);
    }

    private void onSendClicked(View v) {
        // A parent of another type would throw ClassCastException here. With no parent, nothing is
        // sent.
        var listener = (CommentListener)getParentFragment();
        if (listener != null) {
            listener.sendInput();
        }
    }

    public void setKeyboardHeight(int height) {
        // getActivity returns null once detached, and then the height is dropped.
        SoftInputWatchActivity activity = (AppActivity)getActivity();
        if (activity != null) {
            activity.updateExtendedSoftInput(height);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog below is created anew and starts hidden, so after recreation shown starts
        // false and the dialog is shown again once the computed state asks for it.
        if (savedInstanceState != null) {
            shown = false;
        }

        dialog = new Dialog(getActivity(), R.style.LargeInputDialog);
        dialog.setContentView(R.layout.large_input);
        // ADJUST_RESIZE resizes the dialog for the keyboard. NOT_TOUCH_MODAL with SPLIT_TOUCH lets
        // touches outside the dialog reach the window behind it, and clearing DIM_BEHIND leaves
        // that window undimmed.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // Views are looked up through the dialog's window because the content view was set on the
        // dialog, not on a fragment view.
        inputField = dialog.getWindow().findViewById(R.id.large_input_field);
        sendButton = dialog.getWindow().findViewById(R.id.large_input_send);
        inputField.addTextChangedListener(new InputTextWatcher(this));

        sendButton.setOnClickListener(this::onSendClicked);
        dialog.getWindow()
                .findViewById(R.id.large_input_layout)
                .addOnLayoutChangeListener(this::onLayoutChanged);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("shown", shown);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        updateDialogVisibility();
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        updateDialogVisibility();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed only here; onStop just hides it through updateDialogVisibility.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateDialogVisibility();
    }

    /**
     * Example: when the fragment is started with the hint true but the keyboard down, shouldShow
     * is false, so a shown dialog is hidden. Returning early when shouldShow equals shown keeps
     * the parent from being told the same state twice.
     */
    public final void updateDialogVisibility() {
        var shouldShow = started && getUserVisibleHint() && isSoftInputShown();
        if (shouldShow == shown) {
            return;
        }
        shown = shouldShow;
        // The parent must be a CommentListener before either branch runs, since both call
        // setLargeInputField on it.
        var thisFragment = (CommentListener)getParentFragment();
        if (shouldShow) {
            dialog.show();
            thisFragment.setLargeInputField(inputField);
        } else {
            dialog.hide();
            thisFragment.setLargeInputField(null);
            // Resetting to zero clears any height left by onLayoutChanged.
            setKeyboardHeight(0);
        }
    }
}
