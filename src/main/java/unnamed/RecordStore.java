/*
 * Interface for a store of StoredRecord entries keyed by RecordId and applied against a
 * RouteTarget, with a version number. load and apply may throw TextException2.
 */
package unnamed;

import java.util.List;

public interface RecordStore {
    boolean isApplicable(StoredRecord storedRecord, RouteTarget routeTarget);

    void apply(StoredRecord storedRecord, RouteTarget routeTarget) throws TextException2;

    RecordId currentId();

    List<StoredRecord> load(RecordId recordId, RouteTarget routeTarget) throws TextException2;

    List<RecordId> toIds(List<StoredRecord> list);

    int getVersion();
}
