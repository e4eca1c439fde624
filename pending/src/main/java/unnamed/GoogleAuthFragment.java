package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * A fragment without a view that stands for a Google log-in in progress while its parent (a
 * Listener) holds it. Once added it asks the parent to sign out of Google and start the sign-in
 * screen; the parent removes it then, or when the log-in is cancelled.
 */
public class GoogleAuthFragment extends Fragment {

    public interface Listener {
        void onLoginCancelled();

        void signOutGoogle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted: the parent adds this fragment inside a transaction that is still running, and
        // it removes the fragment again when it starts the sign-in. A re-created fragment lost
        // its log-in before the sign-in screen started, so the log-in counts as cancelled.
        if (getParentFragment() instanceof Listener) {
            Listener listener = (Listener) getParentFragment();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!isAdded()) {
                    return;
                }
                if (savedInstanceState == null) {
                    listener.signOutGoogle();
                } else {
                    listener.onLoginCancelled();
                }
            });
        }
    }
}
