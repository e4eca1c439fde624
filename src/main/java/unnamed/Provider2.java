package unnamed;

/**
 * Marker of the provider that a stored declaration (Storable) comes from.
 */
public interface Provider2 {
}
