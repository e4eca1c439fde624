package unnamed;

/**
 * Marker of the visibility of a declaration's descriptor.
 */
public interface DescriptorVisibility {
}
