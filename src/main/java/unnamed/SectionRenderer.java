package unnamed;

/**
 * Lays out one section's data in a list: subclasses place items in bindData, and the anchor
 * scroll handling keeps the scroll position on the same item when the data changes.
 */
public abstract class SectionRenderer<D> extends AnchorScrollHelper<D> {
}
