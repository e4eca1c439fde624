package unnamed;

/**
 * Marker of the serialized form of a class that class metadata carries.
 */
public interface bc8 {
}
