package unnamed;

/**
 * A browse event that is ready to send; run sends it.
 */
public interface PendingAction extends ItemCountCallback {
}
