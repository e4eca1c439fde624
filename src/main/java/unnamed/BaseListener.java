package unnamed;

/**
 * Root of the app's listener interfaces.
 */
public interface BaseListener {
}
