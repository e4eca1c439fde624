package unnamed;

/**
 * Marker of a package fragment that a package source (MediaItemSource) lists.
 */
public interface pp7 {
}
