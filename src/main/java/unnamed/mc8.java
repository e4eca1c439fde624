package unnamed;

/**
 * A property in the Kotlin metadata protocol, whose field annotations ItemLoader.loadByMatch and loadMatched read.
 */
public interface mc8 extends MetadataMessage {
}
