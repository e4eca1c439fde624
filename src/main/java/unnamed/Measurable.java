package unnamed;

/**
 * Something that a Measurer can measure, such as a view.
 */
public interface Measurable {
}
