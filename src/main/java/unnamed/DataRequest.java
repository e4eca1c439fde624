package unnamed;

/**
 * The analytics event that asks for the user's data: running it sends it to the tracker.
 */
public interface DataRequest extends ItemCountCallback {
}
