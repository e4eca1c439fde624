package unnamed;

/**
 * An item that a selection can hold, as SelectionListener hears of it.
 */
public interface SelectionItem {
}
