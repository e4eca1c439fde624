package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Folds a step over every fragment of a manager and, below each added one, over its child
 * fragments, in the manager's order: each step gets the result of the one before.
 */
public final class FragmentFolder {
    private FragmentFolder() {
    }

    public interface Step<R> {
        R apply(Fragment fragment, R result);
    }

    public static <R> R fold(FragmentManager manager, Step<R> step, R initial) {
        R result = initial;
        for (Fragment fragment : manager.getFragments()) {
            result = step.apply(fragment, result);
            if (fragment.isAdded()) {
                result = fold(fragment.getChildFragmentManager(), step, result);
            }
        }
        return result;
    }
}
