package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.e;

import java.util.function.Predicate;

/**
 * Looks through the fragments of a fragment manager, and those of their child managers, for one
 * of the app's fragments that matches.
 */
public final class FragmentSearch {
    private FragmentSearch() {
    }

    public static boolean anyMatch(FragmentManager manager, Predicate<e> predicate) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof e && predicate.test((e) fragment)) {
                return true;
            }
            if (fragment.isAdded() && anyMatch(fragment.getChildFragmentManager(), predicate)) {
                return true;
            }
        }
        return false;
    }
}
