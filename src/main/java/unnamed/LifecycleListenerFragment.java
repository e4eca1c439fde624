package unnamed;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.AppFragment;
import androidx.fragment.app.FragmentLookups;

import java.util.ArrayList;

/**
 * A fragment that hands its state and its pause and resume on to the presenters registered with
 * it. Start and stop are handed on by the subclass (RoutedFragment.notifyListenersStart/Stop);
 * the fragment's own start and stop go to the LifecycleListeners handed to onChanged.
 */
public class LifecycleListenerFragment extends AppFragment implements ResultListener {
    /** Created on the first registerLifecycle. */
    public ArrayList<PresenterLifecycle> lifecycleListeners;
    /** Created on the first onChanged. */
    public ArrayList<LifecycleListener> lifecycleObservers;

    /** Null is ignored; a listener added twice is told twice. */
    @Override
    public void onChanged(LifecycleListener listener) {
        if (listener == null) {
            return;
        }
        if (lifecycleObservers == null) {
            lifecycleObservers = new ArrayList<>();
        }
        lifecycleObservers.add(listener);
    }

    /** Added and with no state saved yet, so that fragment transactions may still run. */
    public boolean isActive() {
        return isAdded() && !FragmentLookups.isStateSaved(this);
    }

    /** Runs at once on the main thread, else posts to it. */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            Handlers.main().post(runnable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        int count = lifecycleObservers != null ? lifecycleObservers.size() : 0;
        for (int i = 0; i < count; i++) {
            lifecycleObservers.get(i).onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        int count = lifecycleObservers != null ? lifecycleObservers.size() : 0;
        for (int i = 0; i < count; i++) {
            lifecycleObservers.get(i).onStop();
        }
    }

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

    /**
     * Reads the saved state back as the fragment is created, as BaseFragment2 does: onSaveState gets the created
     * state, so that a host's back stack exists once the fragment is attached (SidebarActivity.onCreate asks it).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
