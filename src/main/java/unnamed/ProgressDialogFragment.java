package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A spinner with a message that stays up until the background task with the given id posts its
 * outcome to StateHub under that id.
 */
public class ProgressDialogFragment extends DialogFragment implements StateHub.Listener {

    public static ProgressDialogFragment newInstance(String taskId, String title, String message, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString("taskId", taskId);
        args.putString("title", title);
        args.putString("message", message);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setIndeterminate(true);
        dialog.setTitle(requireArguments().getString("title"));
        dialog.setMessage(requireArguments().getString("message"));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        StateHub.getInstance().addListener(this);
        onChanged(StateHub.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        onChanged(StateHub.getInstance());
    }

    @Override
    public void onStop() {
        StateHub.getInstance().removeListener(this);
        super.onStop();
    }

    @Override
    public void onChanged(StateHub stateHub) {
        if (stateHub.hasValue(requireArguments().getString("taskId")) && isResumed()) {
            dismiss();
        }
    }
}
