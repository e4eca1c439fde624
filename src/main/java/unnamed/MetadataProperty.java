package unnamed;

/**
 * A property in the Kotlin metadata protocol, whose field annotations ItemLoader.loadByMatch and loadMatched read.
 */
public interface MetadataProperty extends MetadataMessage {
}
