package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.Arrays;

/**
 * Opens the avatar options (setRemoveEnabled, as the avatar's edit asks) and hands the choice,
 * which they report to the host's child fragments under REQUEST_KEY with the chosen ACTION, to the
 * callback: choose a photo, take one, or remove the current one, which is offered and counts only
 * while there is one.
 */
public class SessionBridge {
    public static final String REQUEST_KEY = "avatar_options";
    public static final String ACTION = "action";
    public static final int CHOOSE_PHOTO = 0;
    public static final int TAKE_PHOTO = 1;
    public static final int REMOVE = 2;

    public interface Callback {
        void onChoosePhoto();

        void onTakePhoto();

        void remove();
    }

    public final Fragment host;
    public Callback callback;
    public boolean removeEnabled;

    /** The host's child fragments exist once it is created: the bridge listens from then on. */
    public SessionBridge(Fragment host) {
        this.host = host;
        host.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_CREATE) {
                host.getChildFragmentManager().setFragmentResultListener(REQUEST_KEY, host, (key, result) -> onResult(result));
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
        if (host.isAdded()) {
            Bundle args = new Bundle();
            args.putBoolean("removeEnabled", enabled);
            OptionsDialog options = new OptionsDialog();
            options.setArguments(args);
            options.show(host.getChildFragmentManager(), REQUEST_KEY);
        }
    }

    /** The avatar options as a list; the tapped one goes to the host as the REQUEST_KEY result. */
    public static class OptionsDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String[] options = getResources().getStringArray(com.brirotix.orbic.R.array.avatar_options);
            return new AlertDialog.Builder(requireContext())
                    .setTitle(com.brirotix.orbic.R.string.edit_profile_edit_avatar)
                    .setItems(requireArguments().getBoolean("removeEnabled") ? options : Arrays.copyOf(options, REMOVE), (dialog, which) -> {
                        Bundle result = new Bundle();
                        result.putInt(ACTION, which);
                        getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
                    })
                    .create();
        }
    }

    public void onResult(Bundle result) {
        if (callback == null) {
            return;
        }
        int action = result.getInt(ACTION, -1);
        if (action == CHOOSE_PHOTO) {
            callback.onChoosePhoto();
        } else if (action == TAKE_PHOTO) {
            callback.onTakePhoto();
        } else if (action == REMOVE && removeEnabled) {
            callback.remove();
        }
    }
}
