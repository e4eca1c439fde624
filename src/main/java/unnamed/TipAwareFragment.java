/*
 * Base fragment that schedules a delayed refresh and can clear tip fragments. Resume, visibility
 * changes and two other lifecycle callbacks all call refresh, which cancels any pending
 * refreshRunnable on the fragment's handler and, while the fragment is added, posts it again after
 * getRefreshDelay(one second); when it runs it calls onRefresh, which subclasses override.
 * shouldRefresh combines fragment and host-activity state for subclasses to check. tipHelper is
 * created in onCreate, so getTipHelper returns null before that.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BriroTixActivity;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public abstract class TipAwareFragment<D> extends SelectionFragment<D, MediaItem2>
        implements SelectableList<MediaItem2> {

    public static final long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1L);

    public TipPreferences tipHelper;

    private boolean isBriroTixBusy() {
        if (getActivity() instanceof BriroTixActivity) {
            return ((BriroTixActivity) getActivity()).shouldSkipSessionCheck();
        }
        return false;
    }

    private void scheduleRefresh() {
        // Subclasses can change the delay by overriding getRefreshDelay; the default passes the
        // 1000 ms straight through.
        postDelayedToHandler(refreshRunnable, getRefreshDelay(ONE_SECOND_MILLIS));
    }

    public long getRefreshDelay(long defaultDelay) {
        return defaultDelay;
    }

    public TipPreferences getTipHelper() {
        return tipHelper;
    }

    /**
     * Whether the hosting activity reports an active media fragment.
     */
    public boolean isBriroTixShowing() {
        // Always false when the host is not a BriroTixActivity.
        FragmentActivity activity = getActivity();
        return activity instanceof BriroTixActivity && ((BriroTixActivity) activity).hasActiveMediaFragment();
    }

    /**
     * Whether the fragment is active, visible and resumed, and the hosting activity does not block it.
     */
    public boolean shouldRefresh() {
        return isActive()
                && !isActivityReady()
                && !(getActivity() instanceof BriroTixActivity && ((BriroTixActivity) getActivity()).shouldSkipSessionCheck())
                && getUserVisibleHint()
                && isResumed()
                && !isBriroTixShowing()
                && !isBriroTixBusy();
    }

    /**
     * Called when the user-visible hint changes.
     */
    public void onVisibilityChanged(boolean isVisible) {
        refresh();
    }

    /**
     * Handle the refresh.
     */
    public void onRefresh() {
    }

    /**
     * Re-schedule refresh.
     */
    public void refresh() {
        // Removing first keeps at most one pending refresh, so repeated calls restart the delay
        // instead of stacking runs.
        removeCallbacksFromHandler(refreshRunnable);
        // A detached fragment gets no new post, though the removal above still cancels an earlier
        // one.
        if (isAdded()) {
            scheduleRefresh();
        }
    }

    /**
     * Removes existing tip fragments.
     */
    public void removeTipFragments() {
        if (getActivity() instanceof SidebarActivity) {
            ((SidebarActivity) getActivity()).dismissTip();
        }
        // A tip can sit in either the parent or the child fragment manager, so both are searched
        // for the tip container.
        Iterable<FragmentManager> fragmentManagers = Arrays.asList(getFragmentManager(), getChildFragmentManager());
        for (FragmentManager fragmentManager : fragmentManagers) {
            Fragment tipFragment = fragmentManager.findFragmentById(R.id.tip_container);

            if (tipFragment != null) {
                // commit is asynchronous, so the tip stays attached until the manager executes its
                // pending transactions.
                fragmentManager.beginTransaction().remove(tipFragment).commit();
            }
        }
    }

    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            onRefresh();
        }
    };

    // region: lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipHelper = new TipPreferences(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onCommand6() {
        super.onCommand6();
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The change must be read before calling super, which updates the hint;
        // onVisibilityChanged then fires only on a real change.
        boolean changed = getUserVisibleHint() != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (changed) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void resetChildRoutes() {
        super.resetChildRoutes();
        refresh();
    }

    // endregion: lifecycle
}
