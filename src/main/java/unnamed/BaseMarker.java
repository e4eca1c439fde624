/*
 * Marker interface that adds no members to PackageFragmentHolder.
 */
package unnamed;

public interface BaseMarker extends PackageFragmentHolder {}
