package unnamed;

/**
 * The state of a type check, with the capture status that the type-system queries report.
 */
public interface CheckerState {

    /** Marker of how a type was captured. */
    interface Policy {
    }
}
