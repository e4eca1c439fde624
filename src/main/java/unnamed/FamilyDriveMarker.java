/*
 * Marker interface that extends TypedItem and declares no members of its own.
 */
package unnamed;

public interface FamilyDriveMarker extends TypedItem {}
