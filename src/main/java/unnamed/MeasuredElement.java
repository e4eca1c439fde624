package unnamed;

/**
 * The result of measuring an element under constraints.
 */
public interface MeasuredElement {
}
