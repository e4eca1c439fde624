package unnamed;

/**
 * Marker of the version of the metadata that a class was serialized with.
 */
public interface BinaryVersion {
}
