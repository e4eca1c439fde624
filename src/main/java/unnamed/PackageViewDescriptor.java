package unnamed;

/**
 * Marker of the view of a package that a descriptor visitor visits.
 */
public interface PackageViewDescriptor {
}
