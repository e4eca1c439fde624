package unnamed;

/**
 * Compares two items.
 */
public interface ItemComparer {
	/**
	 * Returns true when left and right count as the same item.
	 */
	boolean sameItem(Annotated left, Annotated right);
}
