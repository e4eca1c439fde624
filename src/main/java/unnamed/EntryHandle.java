package unnamed;

/**
 * The per-drive lock of an EntryGroup: a task holds it from acquire to release while it sends a
 * change of the drive.
 */
public interface EntryHandle {
    void acquire();

    void release();
}
