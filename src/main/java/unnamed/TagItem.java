package unnamed;

/**
 * Marker of a type constructor in the backend type-system queries (TagItemSource).
 */
public interface TagItem {
}
