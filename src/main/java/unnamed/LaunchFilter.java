package unnamed;

/**
 * A condition that a navigation launch must meet.
 */
public interface LaunchFilter {
}
