package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.AppFragment;

import java.util.function.Predicate;

/**
 * Looks through the fragments of a fragment manager, and those of their child managers, for one
 * of the app's fragments that matches.
 */
public final class FragmentSearch {
    private FragmentSearch() {
    }

    public static boolean anyMatch(FragmentManager manager, Predicate<AppFragment> predicate) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof AppFragment && predicate.test((AppFragment) fragment)) {
                return true;
            }
            if (fragment.isAdded() && anyMatch(fragment.getChildFragmentManager(), predicate)) {
                return true;
            }
        }
        return false;
    }
}
