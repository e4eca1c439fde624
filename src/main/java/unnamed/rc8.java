package unnamed;

/**
 * A type parameter in the Kotlin metadata protocol, whose annotations ItemLoader.loadSubItems reads.
 */
public interface rc8 extends MetadataMessage {
}
