package unnamed;

/**
 * Marker of a provider of descriptors (DataProvider refines it).
 */
public interface ProviderBase {
}
