package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

import unnamed.Consumer2;

/**
 * The app's fragment lookups and transactions. Managers and fragments may be null or detached;
 * the lookups then find nothing instead of throwing.
 */
public final class FragmentLookups {

    private FragmentLookups() {
    }

    /** Returns the fragment in the container, or adds the given one there. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findOrAdd(FragmentManager fm, T fragment, int containerId) {
        Fragment existing = fm.findFragmentById(containerId);
        if (existing != null) {
            return (T) existing;
        }
        fm.beginTransaction().add(containerId, fragment).commit();
        return fragment;
    }

    /** Returns the fragment with the tag, or adds the given one to the container under it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findOrAddByTag(FragmentManager fm, T fragment, String tag, int containerId) {
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing != null) {
            return (T) existing;
        }
        fm.beginTransaction().add(containerId, fragment, tag).commit();
        return fragment;
    }

    public static Fragment findById(FragmentManager fm, int id) {
        return fm == null ? null : fm.findFragmentById(id);
    }

    /** First fragment of the class among the manager's own fragments, or null. */
    public static <T> T findByClass(FragmentManager fm, Class<T> type) {
        for (Fragment fragment : fragmentsOf(fm)) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Hands each of the manager's fragments of the class to the action. */
    public static <T> void forEachOfClass(FragmentManager fm, Class<T> type, Consumer2<T> action) {
        for (Fragment fragment : fragmentsOf(fm)) {
            if (type.isInstance(fragment)) {
                action.accept(type.cast(fragment));
            }
        }
    }

    public static Fragment findByTag(FragmentManager fm, String tag) {
        return fm == null ? null : fm.findFragmentByTag(tag);
    }

    /** Like findByClass, but also searches the child managers of added fragments, depth first. */
    public static <T> T findByClassDeep(FragmentManager fm, Class<T> type) {
        for (Fragment fragment : fragmentsOf(fm)) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T found = findByClassDeep(childManagerOf(fragment), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The manager's fragments, skipping nulls; empty for a null manager. */
    public static List<Fragment> fragmentsOf(FragmentManager fm) {
        List<Fragment> fragments = new ArrayList<>();
        if (fm != null) {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != null) {
                    fragments.add(fragment);
                }
            }
        }
        return fragments;
    }

    /** True once the fragment's state is saved, when transactions on it would be lost. */
    public static boolean isStateSaved(Fragment fragment) {
        return fragment.isStateSaved();
    }

    public static boolean isStateSaved(FragmentActivity activity) {
        return activity.getSupportFragmentManager().isStateSaved();
    }

    /** Runs the manager's queued transactions, so the fragments are current. */
    public static void executePendingTransactions(FragmentManager fm) {
        if (fm != null && !fm.isStateSaved()) {
            fm.executePendingTransactions();
        }
    }

    /** The fragment's child manager, or null while it has no host. */
    public static FragmentManager childManagerOf(Fragment fragment) {
        return fragment != null && fragment.getHost() != null ? fragment.getChildFragmentManager() : null;
    }

    /** Puts the fragment in the container under the tag, in place of what was there. */
    public static void replace(FragmentManager fm, Fragment fragment, String tag, int containerId) {
        fm.beginTransaction().replace(containerId, fragment, tag).commit();
    }
}
