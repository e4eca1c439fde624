package unnamed;

/**
 * Marker of the scope that a class is declared in.
 */
public interface ScopeDescriptor {
}
