package unnamed;

/**
 * The "Apply Content Arrangement" drive layout event once its arrangement is set: send hands it to
 * the tracker.
 */
public interface ApplyArrangementEvent extends ItemCountCallback {
}
