package unnamed;

/**
 * Marker of the type of a property descriptor.
 */
public interface PropertyType {
}
