package unnamed;

/**
 * A type in the Kotlin metadata protocol, whose annotations ItemLoader.loadTopItems reads.
 */
public interface pc8 extends MetadataMessage {
}
