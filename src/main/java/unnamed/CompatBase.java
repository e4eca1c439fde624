/*
 * Abstract base that adds nothing to BaseItemListFragment; subclasses extend it directly.
 */
package unnamed;

public abstract class CompatBase extends BaseItemListFragment {
}
