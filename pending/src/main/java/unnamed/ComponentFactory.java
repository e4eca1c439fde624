package unnamed;

/**
 * Makes a per-user component (a store or manager) for a CacheContext, which builds each kind once
 * on first request and keeps it.
 */
public interface ComponentFactory<T> {
    T create(CacheContext context);
}
