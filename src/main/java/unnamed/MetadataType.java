package unnamed;

/**
 * A type in the Kotlin metadata protocol, whose annotations ItemLoader.loadTopItems reads.
 */
public interface MetadataType extends MetadataMessage {
}
