/*
 * Extends an IdSelection with a second id collection, kept next to the ids and event type that it
 * passes up to the superclass.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class IdCollectionRequest extends IdSelection {
    public Collection<Long> ids2;

    public IdCollectionRequest(Collection<Long> ids, Collection<Long> ids2, EventType type) {
        super(ids, type);
        this.ids2 = ids2;
    }

    public Collection<Long> getIds2() {
        // When ids2 is null, each call returns a new empty list, so anything added to that result
        // does not reach this request.
        return ids2 == null ? new ArrayList<>() : ids2;
    }
}
