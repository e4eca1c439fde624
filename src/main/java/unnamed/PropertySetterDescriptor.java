package unnamed;

/**
 * Marker of a property setter descriptor that a descriptor visitor visits.
 */
public interface PropertySetterDescriptor {
}
