package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentLookups;

/**
 * Walks a manager's fragments depth first: each fragment, then the fragments of its own child
 * manager.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static void forEachFragment(FragmentManager fm, Consumer2<Fragment> action) {
        for (Fragment fragment : FragmentLookups.fragmentsOf(fm)) {
            // Only added fragments, as AppActivity.dispatchToFragments skips the others: a fragment
            // that its pager or back stack holds without a host has no activity to act on.
            if (!fragment.isAdded()) {
                continue;
            }
            action.accept(fragment);
            forEachFragment(FragmentLookups.childManagerOf(fragment), action);
        }
    }

    /** True when the fragment or one nested under it passes the test. */
    public static boolean anyFragment(FragmentManager fm, Predicate2<Fragment> test) {
        for (Fragment fragment : FragmentLookups.fragmentsOf(fm)) {
            if (test.test(fragment) || anyFragment(FragmentLookups.childManagerOf(fragment), test)) {
                return true;
            }
        }
        return false;
    }
}
