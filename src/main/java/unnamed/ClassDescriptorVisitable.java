package unnamed;

/**
 * A class descriptor that a ClassDescriptorHandler is told about.
 */
public interface ClassDescriptorVisitable {
}
