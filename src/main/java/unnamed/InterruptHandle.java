package unnamed;

/**
 * A handle for a blocking operation (see Lock2.LockFactory); this one holds none.
 */
public class InterruptHandle {
}
