/*
 * Sets limit to UNSET at construction and collects no keys.
 */
package unnamed;

import java.util.HashSet;

public abstract class StringSetCollector extends ViewConstraintSet {

    public int limit;

    {
        limit = UNSET;
    }

    @Override
    public void collectKeys(HashSet<String> sink) {
    }
}
