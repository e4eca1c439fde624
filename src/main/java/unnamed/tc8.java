package unnamed;

/**
 * A value parameter in the Kotlin metadata protocol, whose annotations ItemLoader.loadPaged reads.
 */
public interface tc8 extends MetadataMessage {
}
