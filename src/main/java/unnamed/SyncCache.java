package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values that a user's sync session keeps between tasks; CacheContext makes it on first use and
 * clears it when the session's data is reset.
 */
public final class SyncCache {
    public final CacheContext context;
    public final ConcurrentHashMap<Object, Object> entries = new ConcurrentHashMap<>();

    public SyncCache(CacheContext context) {
        this.context = context;
    }

    public void clear() {
        entries.clear();
    }

    /** What trims this cache under memory pressure: the cache itself. */
    public SyncCache getTrimmer() {
        return this;
    }
}
