package unnamed;

/**
 * The outcome that a ResultCallback2 receives; it declares no members of its own.
 */
public interface CallbackResult {
}
