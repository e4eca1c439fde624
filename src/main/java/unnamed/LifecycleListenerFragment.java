package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * A fragment that hands its state and its pause and resume on to the presenters registered with
 * it. Start and stop are handed on by the subclass (RoutedFragment.notifyListenersStart/Stop).
 */
public class LifecycleListenerFragment extends Fragment {
    /** Created on the first registerLifecycle. */
    public ArrayList<PresenterLifecycle> lifecycleListeners;

    /** Null is ignored; a listener registered twice is called twice. */
    public final void registerLifecycle(PresenterLifecycle listener) {
        if (listener == null) {
            return;
        }
        if (lifecycleListeners == null) {
            lifecycleListeners = new ArrayList<>();
        }
        lifecycleListeners.add(listener);
    }

    /** Reads the saved state back, as BaseFragment2 does: onSaveState gets the created state. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int count = lifecycleListeners != null ? lifecycleListeners.size() : 0;
        for (int i = 0; i < count; i++) {
            lifecycleListeners.get(i).onSaveState(savedInstanceState);
        }
    }

    /** Writes the state, as BaseFragment2 does: onRestoreState gets the bundle to save. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int count = lifecycleListeners != null ? lifecycleListeners.size() : 0;
        for (int i = 0; i < count; i++) {
            lifecycleListeners.get(i).onRestoreState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int count = lifecycleListeners != null ? lifecycleListeners.size() : 0;
        for (int i = 0; i < count; i++) {
            lifecycleListeners.get(i).onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        int count = lifecycleListeners != null ? lifecycleListeners.size() : 0;
        for (int i = 0; i < count; i++) {
            lifecycleListeners.get(i).onPause();
        }
    }
}
