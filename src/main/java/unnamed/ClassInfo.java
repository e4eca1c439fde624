package unnamed;

/**
 * Marker of the header that a compiled Kotlin class carries (its kind and metadata).
 */
public interface ClassInfo {
}
