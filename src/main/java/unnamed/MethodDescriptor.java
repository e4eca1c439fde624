package unnamed;

/**
 * Marker of a function that a class or a scope declares.
 */
public interface MethodDescriptor {
}
