package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.brirotix.app.BaseActivity;
import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Forwards start and stop to registered PresenterLifecycle callbacks and LifecycleListeners. Both
 * lists are created on the first add.
 * <p>
 * A step of the two-factor flows: the flow, password and number come in the arguments; a request
 * is sent under a fresh id, and once its task has put the outcome into StateHub under that id,
 * onResultReceived runs. While the request is pending the screen shows it in refreshViews.
 */
public abstract class BaseFragment2 extends RoutedFragment implements ResultListener {
    public ArrayList<PresenterLifecycle> lifecycleCallbacks;
    public ArrayList<LifecycleListener> startStopListeners;
    /** Id of the request whose outcome is awaited; null while none is. */
    public String requestId;
    public boolean errorShown;
    /** Set while a navigation posted by postAction has not run yet. */
    public boolean flowPending;

    public int getFlow() {
        return getIntArgument("ARG_FLOW", 0);
    }

    public String getPassword() {
        return getStringArgument("ARG_PASSWORD");
    }

    /** The number entered on the step before. */
    public String getConfirmNumber() {
        return getStringArgument("ARG_NUMBER");
    }

    /** The device that the enable request was sent for. */
    public String getRegion() {
        return getStringArgument("ARG_DEVICE_ID");
    }

    /** Starts a new request: its outcome is awaited under the id returned. */
    public String getRequestKey() {
        requestId = UUID.randomUUID().toString();
        return requestId;
    }

    /** The id of the pending request, under which StateHub gets its outcome. */
    public String getStoreKey() {
        return requestId;
    }

    public String getStatusKey() {
        return requestId;
    }

    public String getStateKey() {
        return requestId;
    }

    public String getPendingRequest() {
        return requestId;
    }

    public String getPendingCode() {
        return requestId;
    }

    public String getPendingPassword() {
        return requestId;
    }

    public boolean hasPendingFlow() {
        return flowPending;
    }

    /** Runs with the outcome of the pending request in StateHub under getStoreKey(). */
    public void onResultReceived() {
    }

    public final void onStateChanged(StateHub hub) {
        // The id is cleared after the subclass has read the outcome, so each outcome is taken once.
        if (requestId != null && hub.hasValue(requestId)) {
            onResultReceived();
            requestId = null;
            invalidate();
        }
    }

    public boolean hasError() {
        return errorShown;
    }

    public void setErrorShown(boolean showError) {
        errorShown = showError;
        invalidate();
    }

    public void setErrorVisible(boolean showError) {
        setErrorShown(showError);
    }

    /** Landscape leaves no room for the step's icon. */
    public boolean isCompact() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** While disabled, no view of the screen takes focus or typing. */
    public void setInputEnabled(boolean enabled) {
        View view = getView();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(enabled ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        invalidate();
    }

    /** Runs the navigation after the current pass, and only if the screen is still active then. */
    public void postAction(Runnable action) {
        flowPending = true;
        postToHandler(() -> {
            flowPending = false;
            runWhenActive(action);
        });
    }

    public void hideKeyboard() {
        View view = getView();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Tells the user the change is done; the action runs when they confirm. */
    public void showConfirmation(Runnable onConfirmed) {
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.tfa_change_done)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirmed.run())
                .show();
    }

    public void openUrl(String url) {
        BrowserUtils.openUrl(getActivity(), Uri.parse(url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            requestId = savedInstanceState.getString("requestId");
            errorShown = savedInstanceState.getBoolean("errorShown");
        }
        StateHub.getInstance().observe(this, this::onStateChanged);
    }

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
        return isAdded() && !androidx.fragment.app.FragmentLookups.isStateSaved(this);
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
        outState.putString("requestId", requestId);
        outState.putBoolean("errorShown", errorShown);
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
