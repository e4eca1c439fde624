package unnamed;

/**
 * Marker of the qualified name that TagItemSource reports for a type constructor.
 */
public interface ItemSummary {
}
