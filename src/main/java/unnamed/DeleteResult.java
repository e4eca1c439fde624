package unnamed;

/**
 * The last step of a MiDrive editing event (items removed, added, role changed): committing it
 * sends it to the tracker.
 */
public interface DeleteResult extends ItemCountCallback {

    default void commit() {
        send();
    }
}
