package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A fragment without a view that starts the Google sign-in once when its parent adds it; the
 * parent (a Callback) launches the sign-in screen and removes this fragment on its result.
 */
public class GoogleSignInFragment extends Fragment {

    public interface Callback {
        void launchSignIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created fragment was started before; its sign-in result is still to come.
        if (savedInstanceState == null && getParentFragment() instanceof Callback) {
            ((Callback) getParentFragment()).launchSignIn();
        }
    }
}
