package unnamed;

/**
 * Makes a per-user component (a store or manager) for a CacheContext, which builds each kind once
 * on first request and keeps it.
 */
public interface ComponentFactory<T> {
    T create(CacheContext context);

    /** The shared default Component (Component.DEFAULT): the interface declares no member, so one plain instance serves. */
    static Component create() {
        return new Component() { };
    }
}
