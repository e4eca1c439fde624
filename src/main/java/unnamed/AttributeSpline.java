package unnamed;

/**
 * The interpolated curve of one custom attribute of a view across a motion, as a
 * ViewConstraintSet fills it in.
 */
public abstract class AttributeSpline {
}
