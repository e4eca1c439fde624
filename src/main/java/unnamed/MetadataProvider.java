/*
 * Declares a descriptor type that supplies a ChainableBuilder of metadata.
 */
package unnamed;

public interface MetadataProvider extends SimpleFunctionDescriptor {
    ChainableBuilder getMetadata();
}
