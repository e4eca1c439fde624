package unnamed;

/**
 * Marks a view or item that can hold a checked state; Checkable2 adds the read of that state.
 */
public interface Checkable {
}
