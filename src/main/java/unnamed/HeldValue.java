package unnamed;

/**
 * Marker of the value that a value holder (ValueHolder7) reports.
 */
public interface HeldValue {
}
