package unnamed;

/**
 * An enum entry in the Kotlin metadata protocol, whose annotations ItemLoader.loadByFilter reads.
 */
public interface EnumEntryProto extends MetadataMessage {
}
