package unnamed;

/**
 * Exposes a SettingsSource for values of type T.
 */
public interface ProviderHolder3<T> {
    SettingsSource<T> getProvider();
}
