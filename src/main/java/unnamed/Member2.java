package unnamed;

/**
 * Marker of a member of a package or class (PackageFragmentHolder refines it).
 */
public interface Member2 {
}
