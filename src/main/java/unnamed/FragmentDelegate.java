package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Forwards every call to the host in fragment when called, caching nothing. The public field can
 * be reassigned.
 */
public abstract class FragmentDelegate {

    public FragmentHost fragment;

    public FragmentDelegate(FragmentHost fragment) {
        this.fragment = fragment;
    }

    /**
     * Hook for subclasses that receives the fragment's view.
     *
     * @param view fragment UI
     */
    public void onViewReady(View view) {
        // stub: subclasses may override
    }

    /**
     * No-op unless overridden.
     */
    public void onPause() {
        // stub
    }

    /**
     * Hands the {@code action} to the host fragment's {@code runOnUiThread}.
     *
     * @param action task to run
     */
    public void post(Runnable action) {
        fragment.runOnUiThread(action);
    }

    public ToolbarView getToolbar() {
        // Returns whatever the host's getDataSource gives.
        return fragment.getDataSource();
    }

    public FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    public FragmentManager getFragmentManager() {
        return fragment.getChildFragmentManager();
    }

    public Context getContext() {
        return fragment.getContext();
    }

    public Resources getResources() {
        return fragment.getResources();
    }

    public Keys getFromScreen() {
        return fragment.getStateHolder();
    }

    /**
     * Final, so subclasses cannot change how invalidation is forwarded.
     */
    public final void invalidateFragment() {
        fragment.invalidate();
    }

    public boolean isActive() {
        return fragment.isActive();
    }
}
