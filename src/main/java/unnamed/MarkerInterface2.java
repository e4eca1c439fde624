/*
 * Marker subtype of ResultSource that adds no members.
 */
package unnamed;

public interface MarkerInterface2 extends ResultSource {
}
