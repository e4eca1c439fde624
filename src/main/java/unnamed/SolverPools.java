package unnamed;

import java.util.ArrayDeque;

/**
 * Pools of objects that layout widgets reuse between solver runs instead of making new ones.
 */
public class SolverPools {
    public final ArrayDeque<Object> pool = new ArrayDeque<>();
}
