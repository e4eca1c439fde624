/*
 * Reports three flags about an item: whether it is enabled, visible and empty.
 */
package unnamed;

public interface Displayable {
	boolean isEnabled();

	boolean isVisible();

	boolean isEmpty();
}
