package unnamed;

/**
 * Marker of a module descriptor: the module that declarations are resolved in.
 */
public interface ModuleDescriptor {
}
