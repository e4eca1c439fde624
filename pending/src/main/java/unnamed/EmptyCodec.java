package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Codec that handles nothing. matches is always false, the version is 0 with no version id, and
 * parse and format always return empty immutable lists.
 */
public class EmptyCodec extends RecordCodec {

    @Override
    public int getVersion() { return 0; }

    @Override
    public boolean matches(StoredRecord record, RouteTarget session) {
        return false;
    }

    @Override
    public RecordId getVersionId() {
        return null;
    }

    @Override
    public List<StoredRecord> parse(RecordId id, RouteTarget session) throws TextException2 {
        return Collections.emptyList();
    }

    @Override
    public List<RecordId> format(List<StoredRecord> records) {
        return Collections.emptyList();
    }
}
