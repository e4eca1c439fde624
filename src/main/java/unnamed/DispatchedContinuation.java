package unnamed;

/**
 * A continuation that describes itself through toString, so it is shown as it is.
 */
public interface DispatchedContinuation {
}
