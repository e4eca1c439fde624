package unnamed;

/**
 * How far a path of an import selection is selected, its descendants included: wholly, in part
 * (some descendants differ from it), or not at all.
 */
public enum CheckState {
    SELECTED,
    PARTIALLY_SELECTED,
    DESELECTED
}
