package unnamed;

/**
 * Marker of a constructor descriptor that a descriptor visitor visits.
 */
public interface ConstructorDescriptor {
}
