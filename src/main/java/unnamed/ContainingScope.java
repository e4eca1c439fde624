package unnamed;

/**
 * Marker of a declaration that is contained in a scope (a class, a package).
 */
public interface ContainingScope {
}
