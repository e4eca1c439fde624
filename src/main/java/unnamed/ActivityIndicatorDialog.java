package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

/**
 * A progress indicator shown while a queued request runs (e.g. a drive's content being arranged).
 * It closes itself once the request's result, under its request id, reaches StateHub. Its payload
 * tells the screen what the request is for while it runs.
 */
public final class ActivityIndicatorDialog extends DialogFragment {
    public final StateHub.Listener resultListener = this::onStateChanged;

    public static ActivityIndicatorDialog newInstance(String requestId, Serializable payload) {
        Bundle args = new Bundle();
        args.putString("requestId", requestId);
        args.putSerializable("payload", payload);
        ActivityIndicatorDialog dialog = new ActivityIndicatorDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public Serializable getPayload() {
        return requireArguments().getSerializable("payload");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setView(new ProgressBar(requireContext()))
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Added only while started, and told the current state at once, so a result that came in
        // meanwhile still closes the dialog.
        StateHub.getInstance().addListener(resultListener);
        onStateChanged(StateHub.getInstance());
    }

    @Override
    public void onStop() {
        super.onStop();
        StateHub.getInstance().removeListener(resultListener);
    }

    public final void onStateChanged(StateHub hub) {
        String requestId = requireArguments().getString("requestId");
        if (hub.hasValue(requestId)) {
            dismissAllowingStateLoss();
        }
    }
}
