package unnamed;

import android.os.Bundle;

import com.brirotix.app.BaseActivity;

import java.util.ArrayList;

/**
 * Forwards start and stop to registered PresenterLifecycle callbacks and LifecycleListeners. Both
 * lists are created on the first add.
 */
public abstract class BaseFragment2 extends androidx.fragment.app.e implements ResultListener {
    public ArrayList<PresenterLifecycle> lifecycleCallbacks;
    public ArrayList<LifecycleListener> startStopListeners;

    @Override
    public void onChanged(LifecycleListener listener) {
        // Null listeners are ignored. A listener added twice is notified twice.
        if (null == listener) {
            return;
        }
        if (null == startStopListeners) {
            startStopListeners = new ArrayList<>();
        }
        startStopListeners.add(listener);
    }

    public void runWhenActive(Runnable runnable) {
        // When the fragment is inactive, the runnable is dropped, not queued.
        if (isActive()) {
            runnable.run();
        }
    }

    public boolean isActive() {
        return isAdded() && !androidx.fragment.app.q.j(this);
    }

    /**
     * Returns the host activity's network state, and false when no activity is attached. The host
     * must be a BaseActivity or the cast throws.
     */
    public boolean isHostActive() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            return activity.isNetworkConnected();
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ArrayList<PresenterLifecycle> lifecycleCallbacks = this.lifecycleCallbacks;
        // The size is read once before the loop, so a callback added during the loop is not called
        // in that pass. Callbacks must not be removed while a loop runs.
        final int lifecycleCallbacksLeft = null != lifecycleCallbacks ? lifecycleCallbacks.size() : 0;
        for (int i = 0; i < lifecycleCallbacksLeft; i++) {
            final PresenterLifecycle controller = lifecycleCallbacks.get(i);
            controller.onSaveState(savedInstanceState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger5.info("BaseFragment", "pause: %1$s", getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger5.info("BaseFragment", "resume: %1$s", getClass().getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final ArrayList<PresenterLifecycle> lifecycleCallbacks = this.lifecycleCallbacks;
        final int lifecycleCallbacksLeft = null != lifecycleCallbacks ? lifecycleCallbacks.size() : 0;
        for (int i = 0; i < lifecycleCallbacksLeft; i++) {
            final PresenterLifecycle controller = lifecycleCallbacks.get(i);
            controller.onRestoreState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Presenter callbacks are notified before start and stop listeners, in both onStart and
        // onStop.
        final ArrayList<PresenterLifecycle> lifecycleCallbacks = this.lifecycleCallbacks;
        final int lifecycleCallbacksLeft = null != lifecycleCallbacks ? lifecycleCallbacks.size() : 0;
        for (int i = 0; i < lifecycleCallbacksLeft; i++) {
            final PresenterLifecycle controller = lifecycleCallbacks.get(i);
            controller.onStart();
        }
        final ArrayList<LifecycleListener> listeners = this.startStopListeners;
        final int listenersLeft = null != listeners ? listeners.size() : 0;
        for (int i = 0; i < listenersLeft; i++) {
            final LifecycleListener listener = listeners.get(i);
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        final ArrayList<PresenterLifecycle> lifecycleCallbacks = this.lifecycleCallbacks;
        final int lifecycleCallbacksLeft = null != lifecycleCallbacks ? lifecycleCallbacks.size() : 0;
        for (int i = 0; i < lifecycleCallbacksLeft; i++) {
            final PresenterLifecycle controller = lifecycleCallbacks.get(i);
            controller.onStop();
        }
        final ArrayList<LifecycleListener> listeners = this.startStopListeners;
        final int listenersLeft = null != listeners ? listeners.size() : 0;
        for (int i = 0; i < listenersLeft; i++) {
            final LifecycleListener listener = listeners.get(i);
            listener.onStop();
        }
    }

    public void addLifecycleCallback(PresenterLifecycle controller) {
        // Null controllers are ignored. There is no duplicate check.
        if (null == controller) {
            return;
        }
        if (null == lifecycleCallbacks) {
            lifecycleCallbacks = new ArrayList<>();
        }
        lifecycleCallbacks.add(controller);
    }
}
