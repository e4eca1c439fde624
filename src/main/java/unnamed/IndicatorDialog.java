package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A spinner with a message that stays up while a request runs: it closes itself once StateHub
 * holds the request's result (its id as the key).
 */
public final class IndicatorDialog extends DialogFragment implements StateHub.Listener {

    public static IndicatorDialog create(String requestId, String title, String message, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString("requestId", requestId);
        args.putString("title", title);
        args.putString("message", message);
        IndicatorDialog dialog = new IndicatorDialog();
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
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
    public void onStop() {
        StateHub.getInstance().removeListener(this);
        super.onStop();
    }

    @Override
    public void onChanged(StateHub stateHub) {
        String requestId = requireArguments().getString("requestId");
        if (requestId != null && stateHub.hasValue(requestId)) {
            dismissAllowingStateLoss();
        }
    }
}
