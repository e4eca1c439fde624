package unnamed;

/**
 * ValueProvider provides values of a certain type.
 */
public interface ValueProvider<T> {
    /**
     * Gets the value from the provider.
     */
    T get();
}
