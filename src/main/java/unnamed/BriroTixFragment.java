package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brirotix.ui.components.BriroTixActivity;

import java.util.List;

@Deprecated
public class BriroTixFragment extends RoutedFragment implements ItemCallback {
    public boolean pendingVisible = false;

    public boolean resumed = false;

    @Override
    public void onResume() {
        Logger.debug("BriroTixFragment", "RESUME FRAGMENT " + getClass().getCanonicalName());
        super.onResume();
        resumed = true;
        pendingVisible = true;

        // Cleared on the next pass of the handler queue, so isJustResumed() is true only for code
        // that runs before that message, such as the rest of this resume.
        getHandler().post(() -> resumed = false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read before super changes the hint, so onVisibilityChanged fires only on a real change,
        // not when the same value is set again.
        boolean differs = getUserVisibleHint() != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);

        if (differs) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    public boolean isJustResumed() {
        return resumed;
    }

    /**
     * Returns whether or not this fragment should be shown to the user.
     *
     * @return whether or not this fragment should be shown to the user
     */
    public boolean isVisibleToUser() {
        // Even a resumed fragment with the visible hint set counts as hidden while the hosting
        // BriroTixActivity has an active media fragment.
        return isResumed() && getUserVisibleHint() && !isMediaActivityActive();
    }

    /**
     * True if this fragment, or any BriroTixFragment reached only through BriroTixFragment children,
     * is a nested host; other child types are not searched.
     */
    public boolean hasVisibleChild() {
        if (isNestedHost()) {
            return true;
        }

        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null && childFragments.size() > 0) {
            for (Fragment f : childFragments) {
                if (f instanceof BriroTixFragment
                        && ((BriroTixFragment) f).hasVisibleChild()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Whether this fragment counts as having a visible child by itself.
     */
    public boolean isNestedHost() {
        return false;
    }

    public boolean isMediaActivityActive() {
        FragmentActivity activity = getActivity();
        return activity instanceof BriroTixActivity
                && ((BriroTixActivity) activity).hasActiveMediaFragment();
    }

    /**
     * Called when the visibility state has changed.
     *
     * @param visible the new visibility state
     */
    /** Clears the page's toolbar; screens then set their own icon and title on it. */
    public void configureToolbar() {
        getDataSource().reset();
    }

    public void onVisibilityChanged(boolean visible) {
        // Default does nothing
    }

    @Override
    public void onDataReady(Notifier2 notifier) {

    }
}
