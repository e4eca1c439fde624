package unnamed;

/**
 * Marker of a class declaration's descriptor (ClassDescriptor2 refines it).
 */
public interface DescriptorBase {
}
