package unnamed;

/**
 * Handles one runtime class; ClassAdapterResolver finds the adapter for a class.
 */
public interface ClassAdapter {
}
