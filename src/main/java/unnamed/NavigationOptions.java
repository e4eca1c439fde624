package unnamed;

import java.util.Set;

/**
 * How to go to a target: whether the step joins the back stack, whether an open target is reused
 * (single top), the filters the launch must meet, and an optional tag and arguments.
 */
public final class NavigationOptions {
    public final NavigationTarget target;
    public final Object tag;
    public final boolean singleTop;
    public final boolean addToBackStack;
    public final Set<LaunchFilter> launchFilters;
    public final Object arguments;

    public NavigationOptions(NavigationTarget target, Object tag, boolean singleTop, boolean addToBackStack,
                             Set<LaunchFilter> launchFilters, Object arguments) {
        this.target = target;
        this.tag = tag;
        this.singleTop = singleTop;
        this.addToBackStack = addToBackStack;
        this.launchFilters = launchFilters;
        this.arguments = arguments;
    }

    /**
     * Default-argument bridge: each set bit of mask gives its parameter the default instead (bit n
     * for parameter n: null, false, true, null, null). marker is unused.
     */
    public NavigationOptions(NavigationTarget target, Object tag, boolean singleTop, boolean addToBackStack,
                             Set<LaunchFilter> launchFilters, Object arguments, int mask, Object marker) {
        this(target,
                (mask & 2) != 0 ? null : tag,
                (mask & 4) != 0 ? false : singleTop,
                (mask & 8) != 0 ? true : addToBackStack,
                (mask & 16) != 0 ? null : launchFilters,
                (mask & 32) != 0 ? null : arguments);
    }
}
