package unnamed;

/**
 * Marker of the type that a typed item (TypedItem3) reports.
 */
public interface ItemType {
}
