package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Codec that handles nothing. isApplicable is always false, the version is 0 with no version id, and
 * load and toIds always return empty immutable lists.
 */
public class EmptyCodec extends RecordCodec {

    @Override
    public int getVersion() { return 0; }

    @Override
    public boolean isApplicable(StoredRecord record, RouteTarget session) {
        return false;
    }

    @Override
    public RecordId currentId() {
        return null;
    }

    @Override
    public List<StoredRecord> load(RecordId id, RouteTarget session) throws TextException2 {
        return Collections.emptyList();
    }

    @Override
    public List<RecordId> toIds(List<StoredRecord> records) {
        return Collections.emptyList();
    }
}
