/*
 * Exposes ValueEntry items as primary and secondary lists and one set.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public interface ValueCollections {
    List<ValueEntry> getPrimaryItems();

    List<ValueEntry> getSecondaryItems();

    Set<ValueEntry> getUniqueItems();
}
