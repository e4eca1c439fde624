package unnamed;

/**
 * Marker of a declaration that has a name (the descriptors' named element).
 */
public interface Identifiable2 extends SocialClientRef2 {
}
