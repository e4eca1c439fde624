package unnamed;

/**
 * Something with an intrinsic size, such as a painter.
 */
public interface Dimension {
}
