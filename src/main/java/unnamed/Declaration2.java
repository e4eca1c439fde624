package unnamed;

/**
 * Marker of a Java class declaration (ClassDescriptor refines it).
 */
public interface Declaration2 {
}
