package unnamed;

/**
 * Handles a tap on an item of a list, such as a page of the MiDrive page index.
 */
public interface ItemActionHandler<T> {
    void onItemSelected(T item);
}
