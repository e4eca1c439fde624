package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** The session's data cache: values by key, safe to use from any thread. */
public final class DataCacheImpl extends ConcurrentHashMap<String, Object> implements DataCache {
}
