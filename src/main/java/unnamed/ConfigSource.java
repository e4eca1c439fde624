package unnamed;

/**
 * Marker of the type refiner that types are refined with.
 */
public interface ConfigSource {
}
