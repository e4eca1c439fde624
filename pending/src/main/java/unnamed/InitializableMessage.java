package unnamed;

/**
 * Exposes the default instance for its type and an initialized check.
 */
public interface InitializableMessage {
    MessageInstance getDefaultInstanceForType();

    boolean isInitialized();
}
