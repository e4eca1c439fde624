/*
 * Marker subtype of Feature that declares no members of its own.
 */
package unnamed;

public interface ExtendedFeature extends Feature {
}
