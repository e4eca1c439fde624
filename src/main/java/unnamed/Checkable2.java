package unnamed;

/**
 * Adds to Checkable a query for the current checked state.
 */
public interface Checkable2 extends Checkable {
    boolean isChecked();
}
