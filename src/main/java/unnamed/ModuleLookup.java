package unnamed;

/**
 * Marker of the filter that decides which platform-dependent declarations of the built-ins a
 * module keeps (BuiltInsLoader takes one).
 */
public interface ModuleLookup {
}
