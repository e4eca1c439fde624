/*
 * The two states an item's selection can be in: selected or deselected.
 */
package unnamed;

public enum SelectionState {
    SELECTED,
    DESELECTED
}
