package unnamed;

/**
 * Marker of a descriptor that can be substituted into a new one (ResultFactory2 makes those).
 */
public interface SocialClientRef2 {
}
