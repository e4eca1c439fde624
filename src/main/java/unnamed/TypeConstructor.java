package unnamed;

/**
 * Marker of a type constructor: what a type is built from before its arguments. The backend
 * type-system queries (TagItemSource) take it as a TagItem.
 */
public interface TypeConstructor extends TagItem {
}
