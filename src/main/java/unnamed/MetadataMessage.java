package unnamed;

/**
 * A message of the Kotlin metadata protocol: the common type of the declarations that ItemLoader reads annotations of.
 */
public interface MetadataMessage {
}
