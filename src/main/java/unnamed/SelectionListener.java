/*
 * Callback told when an item becomes selected or deselected.
 */
package unnamed;

public interface SelectionListener {
    void onSelectionChanged(SelectionItem item, boolean selected);
}
