package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Hands the choice made in the avatar options, which report to the host's child fragments under
 * REQUEST_KEY with the chosen ACTION, to the callback: choose a photo, take one, or remove the
 * current one, which counts only while there is one (setRemoveEnabled).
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
